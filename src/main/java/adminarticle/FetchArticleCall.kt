/*
 * Fetches a single article by id from the admin service.
 */
package adminarticle

import com.dranolio.diary.data.ApiClient

internal suspend fun fetchArticleCall(articleId: Long) = ApiClient.adminService.article(articleId)
