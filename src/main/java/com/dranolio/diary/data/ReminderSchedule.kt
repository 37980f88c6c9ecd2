package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** reminders/upcoming 返回：接下来若干天内要装的提醒，按时间排序。 */
data class ReminderSchedule(
    @SerializedName("days") val days: Int? = null,
    @SerializedName("list") val list: List<ReminderScheduleItem>? = null
)
