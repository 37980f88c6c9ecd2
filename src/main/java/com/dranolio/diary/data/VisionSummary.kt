/*
 * Summarizes vision records with a count, last date, myopia change, trend and advice, read by Gson
 * from snake_case keys.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * Any missing key leaves its field null, and trend and advice stay free-form strings.
 */
data class VisionSummary(
    @SerializedName("record_count") val recordCount: Int? = null,
    @SerializedName("last_record_date") val lastRecordDate: String? = null,
    @SerializedName("myopia_change") val myopiaChange: Double? = null,
    @SerializedName("trend") val trend: String? = null,
    @SerializedName("advice") val advice: String? = null
)
