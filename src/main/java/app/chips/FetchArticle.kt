/*
 * Requests a single article by id from the shared service client.
 */
package app.chips

import com.dranolio.diary.data.ApiClient

suspend fun fetchArticle(articleId: Long) =
    ApiClient.service.article(articleId)
