package com.dranolio.diary.data

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * 把若干键值对组装成 JSON 对象，用作请求体。
 */
fun bodyOf(vararg pairs: Pair<String, Any?>): JsonObject {
    val builder = JsonObject()
    for ((key, value) in pairs) {
        when (value) {
            // A null value is written as an explicit JSON null rather than omitted.
            null -> builder.add(key, JsonNull.INSTANCE)
            is String -> builder.add(key, JsonPrimitive(value))
            is Number -> builder.add(key, JsonPrimitive(value))
            is Boolean -> builder.add(key, JsonPrimitive(value))
            is JsonElement -> builder.add(key, value)
            // Any other type, such as a list or an enum, is converted through its toString()
            // text.
            else -> builder.add(key, JsonPrimitive(value.toString()))
        }
    }
    return builder
}
