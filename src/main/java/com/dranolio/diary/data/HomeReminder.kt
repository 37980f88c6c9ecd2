package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * One row of today's reminders on the home screen. taken wins over urgent when both are true.
 */
data class HomeReminder(
    @SerializedName("type") val type: String? = null,
    @SerializedName("type_name") val typeName: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("time") val time: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("taken") val taken: Boolean? = null,
    @SerializedName("urgent") val urgent: Boolean? = null
)
