package com.dranolio.diary.data

import com.google.gson.JsonObject

/** Kotlin callers' form of [ModelsKt.bodyOf]: `bodyOf("key" to value, ...)`. */
fun bodyOf(vararg pairs: Pair<String, Any?>): JsonObject = ModelsKt.bodyOf(*pairs)
