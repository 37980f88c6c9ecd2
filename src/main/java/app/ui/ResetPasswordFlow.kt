/*
 * Runs the reset request through apiCall, then either shows a success toast and finishes with
 * RESULT_OK or stays open with an error toast.
 */
package app.ui

import android.app.Activity
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.LoginResetPasswordActivity
import com.dranolio.diary.util.ToastUtil

internal suspend fun resetPasswordFlow(
    activity: LoginResetPasswordActivity,
    email: String,
    code: String,
    newPassword: String,
) {
    val result = apiCall { resetPasswordCall(email, code, newPassword) }
    // Re-enabled on both outcomes, so a failed attempt can be retried.
    activity.binding.submitButton.isEnabled = true
    result.fold(onSuccess = {
        ToastUtil.showToast(activity, "密码已重置，请用新密码登录")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }, onFailure = {
        ToastUtil.showError(activity, it, "重置失败，请稍后重试")
    })
}
