/*
 * Drives the resend button's label and enabled state from a coroutine that ticks once per second.
 */
package app.ui

import com.dranolio.diary.R
import com.dranolio.diary.ui.LoginResetPasswordActivity
import kotlinx.coroutines.delay

// Counts down 60 seconds on the resend button, then enables it again.
internal suspend fun resendCountdown(activity: LoginResetPasswordActivity) {
    var remaining = 60
    while (remaining > 0) {
        // The label counts 60 down to 1. Cancelling during the delay skips the reset below and
        // leaves the button disabled.
        activity.binding.resendButton.text = "重新获取($remaining)"
        activity.binding.resendButton.isEnabled = false
        delay(1000)
        remaining--
    }
    // After the loop, the label goes back to the string resource.
    activity.binding.resendButton.text = activity.getString(R.string.auth_resend_code)
    activity.binding.resendButton.isEnabled = true
}
