package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * One reminder to arm with AlarmManager. kind is "medication", "recheck" or "checkin" (any kind
 * other than the first two is shown as a care reminder). id is stable for the same reminder, e.g.
 * "med:12:202405060800", so re-syncing replaces rather than duplicates an alarm. Java callers pass
 * all eleven arguments in this order.
 */
data class ReminderScheduleItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("kind") val kind: String? = null,
    @SerializedName("ref_id") val refId: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("at_ms") val atMs: Long? = null,
    @SerializedName("time") val time: String? = null,
    @SerializedName("kind_name") val kindName: String? = null,
    @SerializedName("urgent") val urgent: Boolean? = null,
    @SerializedName("at") val at: String? = null
)
