/*
 * Requests a password-reset code, then shows a message and starts the resend countdown, or
 * re-enables the resend button on failure.
 */
package app.ui

import com.dranolio.diary.util.ToastUtil as B_2
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.LoginResetPasswordActivity
import kotlinx.coroutines.launch

suspend fun LoginResetPasswordActivity.forgotPasswordHandler(
    email: String
) {
    val result = apiCall { forgotPasswordCall(email) }
    // Uses a non-blank "message" string from a map response, so {"message": " "} falls back to the
    // default success text.
    result.onSuccess { value ->
        val msg = runCatching {
            (value as? Map<*, *>)?.get("message") as? String
        }.getOrNull()?.takeUnless { it.isBlank() }
            ?: getString(R.string.login_send_code_success)
        B_2.V(this, msg)
        job?.cancel(null)
        // Cancels any earlier countdown job first, so only one loop updates the button.
        job = lifecycleScope.launch { resendCountdown(this@forgotPasswordHandler) }
    }
    result.onFailure { error ->
        (binding.resendButton as MaterialButton).isEnabled = true
        B_2.X(this, error, "发送失败，请稍后重试")


    }
}
