/*
 * Runs the three screen loads in order, then stops the pull-to-refresh spinner.
 */
package app.home

class RefreshVisionJob(
    private val screen: HomeFragment,
) {
    suspend fun run() {
        screen.loadHomeOverview()
        screen.loadVisionChart()
        screen.loadStreakDays()
        screen.binding?.swipeRefresh?.isRefreshing = false
    }
}
