package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/** 上传头像返回。 */
data class AvatarResult(
    @b_2("url") val url: String? = null,
    @b_2("avatar") val avatar: String? = null,
    @b_2("size") val size: Int? = null,
)
