/*
 * Fetches badges and shows them in a message dialog, or shows an error toast if the request fails.
 */
package app.profile

import app.dialog.DimensionUtils
import app.care.BadgeMapper
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil

internal suspend fun SettingsFragment.showBadges() {
    apiCall(::badges)
        .onSuccess { result ->
            val earned = result?.earned.orEmpty()
            // A null result or an empty earned list both show the encouragement text.
            val message = if (earned.isEmpty()) {
                "还没有获得勋章，完成一次护眼打卡就能拿到第一枚"
            } else {
                // Each earned entry becomes one line, mapped through BadgeMapper(0).
                earned.joinToString("\n") { "[V] ${BadgeMapper(0).invoke(it)}" }
            }
            // The title reads like "<label> 2/10", and each count defaults to 0 when it is absent.
            DimensionUtils.showMessage(
                this.requireContext(),
                "${this.getString(R.string.profile_settings_badges)} ${result?.earnedCount ?: 0}/${result?.totalCount ?: 0}",
                message
            )
        }
        .onFailure { throwable -> ToastUtil.showError(this, throwable, "勋章加载失败") }
}
