package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * 我的页汇总数据
 */
data class MeSummary(
    @b_2("user") val user: User? = null,
    @b_2("date") val date: String? = null,
    @b_2("today_tasks") val todayTasks: TodayProgress? = null,
    @b_2("today_checkin") val todayCheckin: TodayCheckin? = null,
    @b_2("next_recheck") val nextRecheck: Recheck? = null,
    @b_2("recheck_countdown") val recheckCountdown: String? = null,
    @b_2("medication") val medication: MedicationBrief? = null,
    @b_2("archives") val archives: Archives? = null
)
