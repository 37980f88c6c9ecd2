package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * 用药简要信息数据类
 */
data class MedicationBrief(
    // 当前使用中的药品数量
    @b_2("active_count") val activeCount: Int? = null,
    // 今日计划服药次数
    @b_2("plan_count_today") val planCountToday: Int? = null,
    // 今日已服药次数
    @b_2("taken_count_today") val takenCountToday: Int? = null,
    // 下次服药提醒时间
    @b_2("next_remind_time") val nextRemindTime: String? = null
)
