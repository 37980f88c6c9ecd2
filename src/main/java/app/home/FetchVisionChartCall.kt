package app.home

import com.dranolio.diary.data.ApiClient

class FetchVisionChartCall {
    /**
     * The argument is always 6, and the result is returned untyped as Any.
     */
    suspend fun run(): Any = ApiClient.service.visionChart(6)
}
