/*
 * Fills the settings screen from two requests made one after the other: the profile first, then
 * the statistics. Each response writes straight into the binding views. A failure in either
 * request shows its own error toast without stopping the other request.
 */
package app.profile

import android.view.View
import app.dialog.ImageLoader2
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil
import java.util.Locale

internal suspend fun SettingsFragment.loadProfile() {
    apiCall { ApiClient.service.profile() }
        .onSuccess { user ->
            user?.let { profile ->
                val b = binding ?: return@let
                // A blank or missing nickname shows the default placeholder name.
                val name = profile.nickname.orEmpty().ifBlank { "护眼用户" }
                b.nicknameText.text = name
                // Show the e-mail, fall back to the phone number, then to a placeholder
                b.accountText.text = profile.email.orEmpty().ifBlank { profile.phone.orEmpty() }.ifBlank { "--" }
                // Only the exact role "admin" counts; a null role shows a regular user and hides
                // the admin entry.
                b.roleText.text = if (profile.role == "admin") "管理员账号" else "普通用户"
                b.adminEntry.visibility = if (profile.role == "admin") View.VISIBLE else View.GONE
                ImageLoader2.loadImage(b.avatar, ImageLoader2.resolveUrl(profile.avatar), R.color.avatar_tint, 16)
            }
        }
        .onFailure { throwable -> ToastUtil.showError(this, throwable, "资料加载失败") }

    apiCall { ApiClient.service.meStatistics() }
        .onSuccess { stats ->
            stats?.let {
                // With no binding, the whole statistics update is skipped.
                val b = binding ?: return@let
                val checkin = it.checkin
                b.checkinTimesText.text = (checkin?.totalTimes ?: 0).toString()
                b.streakDaysText.text = (checkin?.streakDays ?: 0).toString()
                b.recordsText.text = (it.archives?.totalRecords ?: 0).toString()
                b.badgeCountText.text = (it.badgeCount ?: 0).toString()
                // Formats with two decimals and a period separator, so 12.5 becomes 12.50.
                b.expenseText.text = "眼科相关累计支出：￥" + String.format(Locale.CHINA, "%.2f", it.archives?.expenseTotal ?: 0.0)
                // The server address is shown only after the statistics load successfully.
                b.serverUrlText.text = ApiClient.INSTANCE.baseUrl()
            }
        }
        .onFailure { throwable -> ToastUtil.showError(this, throwable, "统计加载失败") }
}
