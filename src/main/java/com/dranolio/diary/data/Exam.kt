package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** 检查病例。 */
data class Exam(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("exam_date") val examDate: String? = null,
    @SerializedName("exam_type") val examType: String? = null,
    @SerializedName("hospital_name") val hospitalName: String? = null,
    @SerializedName("department") val department: String? = null,
    @SerializedName("doctor") val doctor: String? = null,
    @SerializedName("left_vision") val leftVision: Double? = null,
    @SerializedName("right_vision") val rightVision: Double? = null,
    @SerializedName("left_myopia") val leftMyopia: Double? = null,
    @SerializedName("right_myopia") val rightMyopia: Double? = null,
    @SerializedName("diagnosis") val diagnosis: String? = null,
    @SerializedName("advice") val advice: String? = null,
    @SerializedName("remark") val remark: String? = null
)
