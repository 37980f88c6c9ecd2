/*
 * Sets an article's status to published via the admin status-update endpoint.
 */
package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf

internal suspend fun publishArticleCall(articleId: Long) =
    ApiClient.adminService.updateArticleStatus(
        articleId,
        bodyOf("status" to "published"),
    )
