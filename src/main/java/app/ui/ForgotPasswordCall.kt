/*
 * Posts the email to the forgot-password endpoint and returns its response unchanged.
 */
package app.ui

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.LoginResetPasswordActivity

suspend fun LoginResetPasswordActivity.forgotPasswordCall(email: String) =
    ApiClient.service.forgotPassword(bodyOf("email" to email))
