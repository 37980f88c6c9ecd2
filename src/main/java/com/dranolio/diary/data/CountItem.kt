package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** 医档某一类记录的名称与条数。 */
data class CountItem(
    @SerializedName("label") val label: String? = null,
    @SerializedName("count") val count: Int? = null
)
