/*
 * Pins an article by sending is_top 1, together with the article's current status, to the admin
 * status-update endpoint.
 */
package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Article
import com.dranolio.diary.data.bodyOf

internal suspend fun setTopArticleCall(articleId: Long, article: Article) =
    ApiClient.adminService.updateArticleStatus(
        articleId,
        bodyOf("status" to article.status, "is_top" to 1),
    )
