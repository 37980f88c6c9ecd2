package adminarticle

import com.dranolio.diary.data.ApiClient

// Admin article deletion - removes articles via admin API
// 管理员文章删除 - 通过管理API删除文章
internal class DeleteArticleAction(private val articleId: Long) {
    /**
     * Returns whatever deleteArticle returns; no error handling happens at this level.
     */
    suspend operator fun invoke() = ApiClient.adminService.deleteArticle(articleId)
}
