/*
 * Requests a verification code for an email and scene, then starts the resend countdown. On
 * failure it re-enables the button and may leave register mode.
 */
package app.ui

import com.dranolio.diary.util.ToastUtil as B_2
import androidx.lifecycle.lifecycleScope
import com.dranolio.diary.R
import com.dranolio.diary.data.SendCodeResult
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.LoginActivity
import kotlinx.coroutines.launch

suspend fun LoginActivity.sendCodeHandler(
    email: String,
    scene: String
) {
    binding.sendCodeButton.isEnabled = false
    val result = apiCall { sendCode(email, scene) }
    result.onSuccess { value ->
        val data = value as SendCodeResult?
        val code = data?.code.orEmpty()
        // A non-empty code in the response is filled into the input and shown; otherwise the
        // server message or the default text is shown.
        if (code.isNotEmpty()) {
            binding.codeInput.setText(code)
            B_2.V(this, getString(R.string.login_send_code_debug_msg, code))
        } else {
            B_2.V(this, data?.message ?: getString(R.string.login_send_code_success))
        }
        // Cancels any earlier countdown so only one loop writes the button label.
        job?.cancel(null)
        job = lifecycleScope.launch { countdownTimer() }
    }
    result.onFailure { error ->
        binding.sendCodeButton.isEnabled = true
        val msg = error.message ?: "验证码发送失败"
        B_2.V(this, msg)


        // An "already registered" or "already exists" error during registration switches the
        // screen to password login.
        if (mode == LoginMode.REGISTER && (
                msg.contains("已注册") ||
                    msg.contains("已存在")
                )
        ) {
            mode = LoginMode.PASSWORD
            updateUiForMode()
        }
    }
}
