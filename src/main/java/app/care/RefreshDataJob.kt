/*
 * Reloads progress, streak and badges in turn, then stops the swipe-refresh spinner.
 */
package app.care

suspend fun DiaryOverviewFragment.refreshDataJob() {
    loadTodayProgress()
    loadStreak()
    loadBadges()
    binding!!.swipeRefresh.isRefreshing = false
}
