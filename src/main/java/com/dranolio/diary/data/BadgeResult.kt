/*
 * Groups the earned and locked Badge lists with their counts and a CheckinSummary for Gson
 * decoding.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * The counts arrive as separate fields; nothing here checks them against the list sizes.
 */
data class BadgeResult(
    @b_2("earned") val earned: List<Badge>? = null,
    @b_2("locked") val locked: List<Badge>? = null,
    @b_2("earned_count") val earnedCount: Int? = null,
    @b_2("total_count") val totalCount: Int? = null,
    @b_2("summary") val summary: CheckinSummary? = null
)
