/*
 * Holds one check-in record decoded by Gson, with its date kept as a raw string.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Here completed is an Int, unlike the Boolean completed in CareTaskItem.
 */
data class Checkin(
    @b_2("id") val id: Long? = null,
    @b_2("type") val type: String? = null,
    @b_2("type_name") val typeName: String? = null,
    @b_2("checkin_date") val checkinDate: String? = null,
    @b_2("duration_minutes") val durationMinutes: Int? = null,
    @b_2("completed") val completed: Int? = null,
    @b_2("content") val content: String? = null,
    @b_2("remark") val remark: String? = null
)
