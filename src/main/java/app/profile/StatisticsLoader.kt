/*
 * Loads the user's statistics and shows them as a multi-line summary dialog, or shows an error
 * toast if the request fails.
 */
package app.profile

import app.dialog.DimensionUtils
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil
import java.util.Locale

internal suspend fun SettingsFragment.showStatistics() {
    apiCall(::statistics)
        .onSuccess { stats ->
            val checkin = stats?.checkin
            // Either section may be null, and every figure then falls back to zero.
            val archives = stats?.archives
            // Every line ends with a newline except the final expense line, so the dialog has no
            // trailing blank line.
            val message = buildString {
                append("累计打卡：").append(checkin?.totalTimes ?: 0).append(" 次\n")
                append("打卡天数：").append(checkin?.totalDays ?: 0).append(" 天\n")
                append("连续打卡：").append(checkin?.streakDays ?: 0).append(" 天\n")
                append("打卡时长：").append(checkin?.totalMinutes ?: 0).append(" 分钟\n")
                append("医档记录：").append(archives?.totalRecords ?: 0).append(" 条\n")
                // The expense uses two decimals, so 0.0 prints as 0.00.
                append("眼科支出：￥").append(String.format(Locale.CHINA, "%.2f", archives?.expenseTotal ?: 0.0))
            }
            DimensionUtils.showMessage(this.requireContext(), this.getString(R.string.profile_settings_statistics), message)
        }
        .onFailure { throwable -> ToastUtil.showError(this, throwable, "统计加载失败") }
}
