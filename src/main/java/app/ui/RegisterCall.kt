/*
 * Sends the email, code, nickname and password to the register endpoint and returns its response
 * unchanged.
 */
package app.ui

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.LoginActivity

suspend fun LoginActivity.registerHandler(
    email: String,
    code: String,
    nickname: String,
    password: String
) = ApiClient.service.register(bodyOf("email" to email, "code" to code, "nickname" to nickname, "password" to password))
