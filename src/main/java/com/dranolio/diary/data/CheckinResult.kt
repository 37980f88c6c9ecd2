package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** 打卡返回：该任务今日是否达标，以及本次新获得的勋章。 */
data class CheckinResult(
    @SerializedName("completed") val completed: Boolean? = null,
    @SerializedName("new_badges") val newBadges: List<Badge>? = null
)
