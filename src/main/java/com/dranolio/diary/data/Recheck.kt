/*
 * Describes one recheck appointment as read by Gson: its place and doctor, its date and time, how
 * many days ahead to remind, its status and the result.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * Date and time stay raw strings, so nothing here checks their format. daysLeft and countdownText
 * are read as given and are not computed from recheckDate.
 */
data class Recheck(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("hospital_name") val hospitalName: String? = null,
    @SerializedName("department") val department: String? = null,
    @SerializedName("doctor") val doctor: String? = null,
    @SerializedName("recheck_date") val recheckDate: String? = null,
    @SerializedName("recheck_time") val recheckTime: String? = null,
    @SerializedName("remind_days") val remindDays: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("status_text") val statusText: String? = null,
    @SerializedName("result") val result: String? = null,
    @SerializedName("remark") val remark: String? = null,
    @SerializedName("days_left") val daysLeft: Int? = null,
    @SerializedName("countdown_text") val countdownText: String? = null
)
