/*
 * Sends the email and verification code to the code-login endpoint and returns its response
 * unchanged.
 */
package app.ui

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.LoginActivity

suspend fun LoginActivity.codeLogin(email: String, code: String) =
    ApiClient.service.loginByCode(
        bodyOf(
            "email" to email,
            "code" to code
        )
    )
