package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * 登录返回 data
 */
data class LoginData(
    @b_2("token") val token: String? = null,
    @b_2("token_type") val tokenType: String? = null,
    @b_2("expires_in") val expiresIn: Long? = null,
    @b_2("user") val user: User? = null
)
