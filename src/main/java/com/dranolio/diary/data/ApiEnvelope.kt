/*
 * Wraps a response as a status code, a message and a data payload of type T, each of which is null
 * when absent.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

data class ApiEnvelope<T>(
    @field:b_2("code") val code: Int? = null,
    @field:b_2("message") val message: String? = null,
    @field:b_2("data") val data: T? = null
)
