package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 视力图表 bundle.
 */
data class VisionChart(
    @JsonName("months") val months: Int? = null,
    @JsonName("labels") val labels: List<String>? = null,
    @JsonName("short_labels") val shortLabels: List<String>? = null,
    @JsonName("series") val series: VisionSeriesData? = null,
    @JsonName("records") val records: List<VisionRecord>? = null,
    @JsonName("latest") val latest: VisionRecord? = null,
    @JsonName("summary") val summary: VisionSummary? = null,
)
