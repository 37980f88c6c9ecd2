/*
 * Sends the edited JSON body to the admin update endpoint for an existing article.
 */
package adminarticle

import com.dranolio.diary.data.ApiClient
import com.google.gson.JsonObject as AiRequestBody

internal suspend fun updateArticleCall(articleId: Long, body: AiRequestBody) =
    ApiClient.adminService.updateArticle(articleId, body)
