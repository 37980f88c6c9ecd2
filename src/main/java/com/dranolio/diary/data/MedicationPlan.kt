/*
 * Gson maps a medication plan payload onto this class by the snake_case keys in each annotation,
 * not by the Kotlin property names.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an absent key stays null.
 */
data class MedicationPlan(
    @SerializedName("date") val date: String? = null,
    @SerializedName("list") val list: List<Medication>? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("plan_count_today") val planCountToday: Int? = null,
    @SerializedName("taken_count_today") val takenCountToday: Int? = null,
    @SerializedName("pending_count_today") val pendingCountToday: Int? = null,
    @SerializedName("percent") val percent: Int? = null
)
