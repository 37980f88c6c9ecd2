package adminarticle

import com.dranolio.diary.data.ApiClient

// Fetches statistics for the admin screen
// 获取统计数据供管理页面展示
internal class FetchStatisticsAction {
    /**
     * Takes no page, so all statistics come back in one call.
     */
    suspend operator fun invoke() = ApiClient.adminService.statistics()
}
