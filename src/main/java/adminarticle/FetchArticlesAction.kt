package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.ui.admin.AdminActivity

// Fetches the current page of articles for admin management
// 获取当前页的文章列表供管理员管理
internal class FetchArticlesAction(private val activity: AdminActivity) {
    /**
     * Reads activity.page at call time, so set the page first.
     */
    suspend operator fun invoke() =
        ApiClient.adminService.articles(page = activity.page)
}
