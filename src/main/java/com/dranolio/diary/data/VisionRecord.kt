/*
 * Holds one eye-exam entry: vision, myopia and astigmatism values for each eye, plus a date,
 * hospital name and remark. Gson maps the snake_case JSON keys onto these camelCase properties
 * through the annotations.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that value null. Callers must
 * check each field before use, including the id and the date, which stays a raw string.
 */
data class VisionRecord(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("record_date") val recordDate: String? = null,
    @SerializedName("left_vision") val leftVision: Double? = null,
    @SerializedName("right_vision") val rightVision: Double? = null,
    @SerializedName("left_myopia") val leftMyopia: Double? = null,
    @SerializedName("right_myopia") val rightMyopia: Double? = null,
    @SerializedName("left_astigmatism") val leftAstigmatism: Double? = null,
    @SerializedName("right_astigmatism") val rightAstigmatism: Double? = null,
    @SerializedName("hospital_name") val hospitalName: String? = null,
    @SerializedName("remark") val remark: String? = null
)
