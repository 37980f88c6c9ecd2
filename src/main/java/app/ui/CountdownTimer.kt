/*
 * Shows a 60-second countdown on the send-code button, then re-enables it.
 */
package app.ui

import com.dranolio.diary.R
import com.dranolio.diary.ui.LoginActivity
import kotlinx.coroutines.delay

suspend fun LoginActivity.countdownTimer() {
    var seconds = 60
    while (seconds > 0) {
        binding.sendCodeButton.text = getString(R.string.login_resend_countdown, seconds)
        delay(1000)
        seconds--
    }
    // Callers disable the button before starting this, and only this line turns it back on.
    binding.sendCodeButton.isEnabled = true
    binding.sendCodeButton.setText(R.string.login_send_code)
}
