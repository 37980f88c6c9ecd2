/*
 * Sends a new article's JSON body to the admin create-article endpoint.
 */
package adminarticle

import com.dranolio.diary.data.ApiClient
import com.google.gson.JsonObject as AiRequestBody

internal suspend fun createArticleCall(body: AiRequestBody) =
    ApiClient.adminService.createArticle(body)
