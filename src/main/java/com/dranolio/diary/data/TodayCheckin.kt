package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 今日打卡进度.
 * 字段用 Int?（"total_minutes" 是 Int，不是 Double）.
 */
data class TodayCheckin(
    @JsonName("total") val total: Int? = null,
    @JsonName("completed") val completed: Int? = null,
    @JsonName("percent") val percent: Int? = null,
    @JsonName("total_minutes") val totalMinutes: Int? = null,
)
