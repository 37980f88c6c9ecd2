package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** 打卡累计：次数、天数、连续天数、总分钟数。 */
data class CheckinSummary(
    @SerializedName("total_times") val totalTimes: Int? = null,
    @SerializedName("total_days") val totalDays: Int? = null,
    @SerializedName("streak_days") val streakDays: Int? = null,
    @SerializedName("total_minutes") val totalMinutes: Int? = null
)
