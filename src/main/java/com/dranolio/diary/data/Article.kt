package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/** 文章页。 */
data class Article(
    @b_2("id") val id: Long? = null,
    @b_2("title") val title: String? = null,
    @b_2("category") val category: String? = null,
    @b_2("summary") val summary: String? = null,
    @b_2("content") val content: String? = null,
    @b_2("author") val author: String? = null,
    @b_2("tags") val tags: List<String>? = null,
    @b_2("view_count") val viewCount: Int? = null,
    @b_2("publish_time") val publishTime: String? = null,
    @b_2("status") val status: String? = null,
    @b_2("is_top") val isTop: Int? = null,
    @b_2("cover") val cover: String? = null,
    @b_2("source") val source: String? = null,
)
