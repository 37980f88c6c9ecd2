package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.ui.admin.AdminActivity

// Fetches the current page of users for admin management
// 获取当前页的用户列表供管理员管理
internal class FetchUsersAction(private val activity: AdminActivity) {
    /**
     * Uses the activity's current page, which is read each time this runs.
     */
    suspend operator fun invoke() =
        ApiClient.adminService.users(page = activity.page)
}
