package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** 连续打卡天数与今日打卡分钟数。 */
data class DailyStats(
    @SerializedName("streak_days") val streakDays: Int? = null,
    @SerializedName("total_minutes") val totalMinutes: Int? = null
)
