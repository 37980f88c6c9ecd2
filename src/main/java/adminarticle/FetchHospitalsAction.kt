package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.ui.admin.AdminActivity

// Fetches the current page of hospitals for admin management
// 获取当前页的医院列表供管理员操作
internal class FetchHospitalsAction(private val activity: AdminActivity) {
    /**
     * The page number is read from the activity when invoked, not when constructed.
     */
    suspend operator fun invoke() =
        ApiClient.adminService.hospitals(page = activity.page)
}
