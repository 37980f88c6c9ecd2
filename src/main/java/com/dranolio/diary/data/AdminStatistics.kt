/*
 * Holds the statistics payload as three optional groups, each mapping a metric name to an integer
 * count.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

data class AdminStatistics(
    @field:b_2("user") val user: Map<String, Int>? = null,
    @field:b_2("content") val content: Map<String, Int>? = null,
    @field:b_2("business") val business: Map<String, Int>? = null
)
