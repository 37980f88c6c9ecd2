/*
 * Bundles a check-in summary, archives, the latest vision record and the next recheck as nested
 * objects, plus a badge count.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * Any section missing from the JSON stays null.
 */
data class PersonalStatistics(
    @SerializedName("checkin") val checkin: CheckinSummary? = null,
    @SerializedName("archives") val archives: Archives? = null,
    @SerializedName("badge_count") val badgeCount: Int? = null,
    @SerializedName("latest_vision") val latestVision: VisionRecord? = null,
    @SerializedName("next_recheck") val nextRecheck: Recheck? = null
)
