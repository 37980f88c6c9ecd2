package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** 首页汇总。 */
data class HomeOverview(
    @SerializedName("today_tasks") val todayTasks: TodayProgress? = null,
    @SerializedName("recheck_countdown") val recheckCountdown: String? = null,
    @SerializedName("next_recheck") val nextRecheck: Recheck? = null,
    @SerializedName("medication") val medication: MedicationBrief? = null,
    @SerializedName("reminders") val reminders: List<HomeReminder>? = null,
    @SerializedName("hospital_recommend") val hospitalRecommend: List<Hospital>? = null
)
