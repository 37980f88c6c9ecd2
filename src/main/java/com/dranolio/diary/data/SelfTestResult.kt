/*
 * Carries a self-test outcome read from JSON, with b_2 mapping snake_case keys such as
 * need_hospital onto properties.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

data class SelfTestResult(
    @field:b_2("level") val level: String? = null,
    @field:b_2("result") val result: String? = null,
    @field:b_2("advice") val advice: String? = null,
    @field:b_2("need_hospital") val needHospital: Boolean? = null
)
