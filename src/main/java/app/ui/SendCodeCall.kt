package app.ui

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.LoginActivity

/** 发验证码：apiCall 落地到 ApiClient.service.sendCode。 */
suspend fun LoginActivity.sendCode(email: String, scene: String) = ApiClient.service.sendCode(
    bodyOf(
        "email" to email,
        "scene" to scene
    )
)
