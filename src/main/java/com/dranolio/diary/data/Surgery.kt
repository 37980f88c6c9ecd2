/*
 * Describes one surgery record parsed from JSON, with b_2 mapping snake_case keys onto camelCase
 * properties.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so partial payloads still build an instance; id is a Long, cost a
 * Double, and surgeryDate stays an unparsed string.
 */
data class Surgery(
    @field:b_2("id") val id: Long? = null,
    @field:b_2("surgery_name") val surgeryName: String? = null,
    @field:b_2("surgery_date") val surgeryDate: String? = null,
    @field:b_2("hospital_name") val hospitalName: String? = null,
    @field:b_2("doctor") val doctor: String? = null,
    @field:b_2("eye") val eye: String? = null,
    @field:b_2("cost") val cost: Double? = null,
    @field:b_2("complications") val complications: String? = null,
    @field:b_2("recovery_note") val recoveryNote: String? = null,
    @field:b_2("remark") val remark: String? = null
)
