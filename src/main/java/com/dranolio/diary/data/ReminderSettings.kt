/*
 * Holds reminder preferences read from JSON through the b_2 key on each field; the on/off switches
 * arrive as nullable integers rather than booleans.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property defaults to null, so a key absent from the payload leaves that property null.
 */
data class ReminderSettings(
    @field:b_2("remind_enabled") val remindEnabled: Int? = null,
    @field:b_2("medication_enabled") val medicationEnabled: Int? = null,
    @field:b_2("recheck_enabled") val recheckEnabled: Int? = null,
    @field:b_2("checkin_enabled") val checkinEnabled: Int? = null,
    @field:b_2("quiet_start") val quietStart: String? = null,
    @field:b_2("quiet_end") val quietEnd: String? = null,
    @field:b_2("checkin_remind_time") val checkinRemindTime: String? = null
)
