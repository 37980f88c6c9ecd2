package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/** 检查版本返回。 */
data class AppReleaseInfo(
    @b_2("version_code") val versionCode: Int? = null,
    @b_2("version_name") val versionName: String? = null,
    @b_2("download_url") val downloadUrl: String? = null,
    @b_2("size_bytes") val sizeBytes: Long? = null,
    @b_2("sha256") val sha256: String? = null,
    @b_2("release_notes") val releaseNotes: String? = null,
    @b_2("published_at") val publishedAt: String? = null,
    @b_2("min_supported_version_code") val minSupportedVersionCode: Int? = null,
    @b_2("force") val force: Boolean? = null,
)
