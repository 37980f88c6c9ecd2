package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * 用药项数据类
 */
data class Medication(
    // 药品ID
    @b_2("id") val id: Long? = null,
    // 药品名称
    @b_2("name") val name: String? = null,
    // 药品规格
    @b_2("spec") val spec: String? = null,
    // 剂量
    @b_2("dosage") val dosage: String? = null,
    // 服用频率
    @b_2("frequency") val frequency: String? = null,
    // 给药途径
    @b_2("route") val route: String? = null,
    // 开始日期
    @b_2("start_date") val startDate: String? = null,
    // 结束日期
    @b_2("end_date") val endDate: String? = null,
    // 用药状态
    @b_2("status") val status: String? = null,
    // 状态描述文本
    @b_2("status_text") val statusText: String? = null,
    // 提醒时间列表
    @b_2("remind_times") val remindTimes: List<String>? = null,
    // 今日已服药的时间列表
    @b_2("taken_times_today") val takenTimesToday: List<String>? = null,
    // 今日已服药次数
    @b_2("taken_count_today") val takenCountToday: Int? = null,
    // 今日计划服药次数
    @b_2("plan_count_today") val planCountToday: Int? = null,
    // 备注
    @b_2("remark") val remark: String? = null
)
