/*
 * Requests articles from the shared service, always passing the fixed arguments 1 and 30.
 */
package app.chips

import com.dranolio.diary.data.ApiClient

suspend fun fetchArticleList() =
    ApiClient.service.articles(1, 30)
