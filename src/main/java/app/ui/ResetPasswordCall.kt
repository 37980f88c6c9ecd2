/*
 * Posts the email, code and new password as a JSON body to the password-reset endpoint.
 */
package app.ui

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf

internal suspend fun resetPasswordCall(email: String, code: String, newPassword: String) =
    ApiClient.service.resetPassword(
        bodyOf("email" to email, "code" to code, "new_password" to newPassword),
    )
