/*
 * Holds the JSON fields returned after a code is sent, each matched by its b_2 key name.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable with a null default, so an absent key stays null.
 */
data class SendCodeResult(
    @field:b_2("email") val email: String? = null,
    @field:b_2("scene") val scene: String? = null,
    @field:b_2("scene_name") val sceneName: String? = null,
    @field:b_2("expires_in") val expiresIn: Int? = null,
    @field:b_2("code") val code: String? = null,
    @field:b_2("mail_enabled") val mailEnabled: Boolean? = null,
    @field:b_2("message") val message: String? = null
)
