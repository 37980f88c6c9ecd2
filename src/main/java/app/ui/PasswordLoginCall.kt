/*
 * Sends the account and password to the password-login endpoint and returns its response
 * unchanged.
 */
package app.ui

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.LoginActivity

suspend fun LoginActivity.passwordLogin(account: String, password: String) =
    ApiClient.service.login(
        bodyOf(
            "account" to account,
            "password" to password
        )
    )
