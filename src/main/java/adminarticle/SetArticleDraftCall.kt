/*
 * Moves an article back to draft status via the admin status-update endpoint.
 */
package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf

internal suspend fun setArticleDraftCall(articleId: Long) =
    ApiClient.adminService.updateArticleStatus(articleId, bodyOf("status" to "draft"))
