/*
 * Models an AI reply that Gson parses from snake_case JSON keys. Every field is nullable with a
 * null default, so missing keys stay null. Related articles arrive as AiArticleRef entries.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

data class AiAnswer(
    @field:b_2("answer") val answer: String? = null,
    @field:b_2("topic") val topic: String? = null,
    @field:b_2("confidence") val confidence: Double? = null,
    @field:b_2("matched_by") val matchedBy: String? = null,
    @field:b_2("related_articles") val relatedArticles: List<AiArticleRef>? = null,
    @field:b_2("suggestions") val suggestions: List<String>? = null,
    @field:b_2("disclaimer") val disclaimer: String? = null,
    @field:b_2("source") val source: String? = null
)
