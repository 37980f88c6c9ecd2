/*
 * Sends the old and new passwords to the server. On success it clears the stored login, cancels
 * all reminders and restarts at the login screen; otherwise it shows an error toast.
 */
package app.profile

import android.content.Intent
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.LoginActivity
import com.dranolio.diary.ui.profile.ChangePasswordActivity
import reminder.ReminderScheduler
import com.dranolio.diary.util.ToastUtil

internal suspend fun ChangePasswordActivity.changePasswordSubmit(oldPassword: String, newPassword: String) {
    val result = apiCall {
        ApiClient.service.changePassword(bodyOf("old_password" to oldPassword, "new_password" to newPassword))
    }
    // The button is re-enabled before the outcome is checked, so it is usable again after both
    // success and failure.
    binding.submitButton.isEnabled = true
    result.onSuccess {
        // 改密成功后清掉登录状态，回到登录页重新登录
        Session.INSTANCE.clearLogin()
        ReminderScheduler.cancelAllReminders(this@changePasswordSubmit)
        ToastUtil.showToast(this, getString(R.string.toast_password_changed))
        // The clear-task and new-task flags drop the existing activity stack, so Back cannot
        // return to the logged-out screens.
        startActivity(Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("session_expired", true)
        })
        finish()
    }.onFailure { ToastUtil.showError(this, it, "修改失败，请稍后重试") }
}
