/*
 * Carries series of myopia, astigmatism and vision values for each eye as lists, which Gson fills
 * from snake_case JSON keys.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * An absent key gives null rather than an empty list. Nothing here keeps the six lists the same
 * length.
 */
data class VisionSeriesData(
    @SerializedName("left_myopia") val leftMyopia: List<Double>? = null,
    @SerializedName("right_myopia") val rightMyopia: List<Double>? = null,
    @SerializedName("left_astigmatism") val leftAstigmatism: List<Double>? = null,
    @SerializedName("right_astigmatism") val rightAstigmatism: List<Double>? = null,
    @SerializedName("left_vision") val leftVision: List<Double>? = null,
    @SerializedName("right_vision") val rightVision: List<Double>? = null
)
