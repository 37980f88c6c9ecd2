package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 今日打卡聚合 / 顶部进度.
 */
data class TodayProgress(
    @JsonName("date") val date: String? = null,
    @JsonName("total") val total: Int? = null,
    @JsonName("completed") val completed: Int? = null,
    @JsonName("checked_in") val checkedIn: Int? = null,
    @JsonName("percent") val percent: Int? = null,
    @JsonName("total_minutes") val totalMinutes: Int? = null,
     @JsonName("tasks") val tasks: List<CareTaskItem>? = null,
)
