package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 用户对象.
 */
data class User(
    @JsonName("id") val id: Long? = null,
    @JsonName("email") val email: String? = null,
    @JsonName("email_masked") val emailMasked: String? = null,
    @JsonName("phone") val phone: String? = null,
    @JsonName("nickname") val nickname: String? = null,
    @JsonName("real_name") val realName: String? = null,
    @JsonName("gender") val gender: String? = null,
    @JsonName("birthday") val birthday: String? = null,
    @JsonName("avatar") val avatar: String? = null,
    @JsonName("role") val role: String? = null,
    @JsonName("status") val status: Int? = null,
    @JsonName("created_at") val createdAt: String? = null,
)
