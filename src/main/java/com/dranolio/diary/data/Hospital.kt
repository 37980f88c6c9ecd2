package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/**
 * 眼科医院。distanceKm is present only when the request carried coordinates.
 */
data class Hospital(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("level") val level: String? = null,
    @SerializedName("province") val province: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("business_hours") val businessHours: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("tags") val tags: List<String>? = null,
    @SerializedName("departments") val departments: List<String>? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("is_recommend") val isRecommend: Int? = null,
    @SerializedName("distance_km") val distanceKm: Double? = null
)
