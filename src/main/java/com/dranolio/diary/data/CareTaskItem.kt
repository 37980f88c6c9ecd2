/*
 * Holds one care task decoded by Gson, pairing its target minutes with the logged duration,
 * completion flag and progress.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, and progressPercent is read from the JSON rather than computed
 * from durationMinutes and targetMinutes.
 */
data class CareTaskItem(
    @b_2("id") val id: Long? = null,
    @b_2("type") val type: String? = null,
    @b_2("title") val title: String? = null,
    @b_2("subtitle") val subtitle: String? = null,
    @b_2("target_minutes") val targetMinutes: Int? = null,
    @b_2("limit_mode") val limitMode: Boolean? = null,
    @b_2("checked_in") val checkedIn: Boolean? = null,
    @b_2("duration_minutes") val durationMinutes: Int? = null,
    @b_2("completed") val completed: Boolean? = null,
    @b_2("progress_percent") val progressPercent: Int? = null
)
