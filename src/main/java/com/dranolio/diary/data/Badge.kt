/*
 * Holds one badge decoded by Gson, with each snake_case JSON key bound to a field through the
 * aliased SerializedName.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so keys missing from the JSON stay null.
 */
data class Badge(
    @b_2("code") val code: String? = null,
    @b_2("name") val name: String? = null,
    @b_2("description") val description: String? = null,
    @b_2("earned") val earned: Boolean? = null,
    @b_2("earned_at") val earnedAt: String? = null,
    @b_2("progress") val progress: Int? = null,
    @b_2("progress_percent") val progressPercent: Int? = null,
    @b_2("rule_target") val ruleTarget: Int? = null
)
