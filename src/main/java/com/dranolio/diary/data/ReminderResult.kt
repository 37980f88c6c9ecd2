package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** home/reminders 返回：今日提醒，最多 limit 条。 */
data class ReminderResult(
    @SerializedName("list") val list: List<HomeReminder>? = null,
    @SerializedName("total") val total: Int? = null
)
