/*
 * Carries a related article's id, title and category, each of which is null when the JSON omits
 * it.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

data class AiArticleRef(
    @field:b_2("id") val id: Long? = null,
    @field:b_2("title") val title: String? = null,
    @field:b_2("category") val category: String? = null
)
