/*
 * Generic paging wrapper that Gson fills with a list of T plus total, page, page size and page
 * count.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

data class PageData<T>(
    @SerializedName("list") val list: List<T>? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("page") val page: Int? = null,
    @SerializedName("page_size") val pageSize: Int? = null,
    @SerializedName("pages") val pages: Int? = null
)
