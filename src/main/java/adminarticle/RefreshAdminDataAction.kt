/*
 * Calls one loader on the activity, chosen by adminLevel, and then stops the swipe-refresh spinner
 * once that loader returns.
 */
package adminarticle

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranolio.diary.ui.admin.AdminActivity

// Route refresh to the correct loader based on admin level
// 根据管理员级别路由到对应的加载方法
internal class RefreshAdminDataAction(private val activity: AdminActivity) {
    suspend operator fun invoke() {
        // Levels 0, 1 and 2 map to statistics, users and articles; any other value, negative ones
        // included, loads hospitals.
        when (activity.adminLevel) {
            0 -> activity.loadStatistics()
            1 -> activity.loadUsers()
            2 -> activity.loadArticles()
            else -> activity.loadHospitals()
        }
        (activity.binding.swipeRefresh as SwipeRefreshLayout).isRefreshing = false
    }
}
