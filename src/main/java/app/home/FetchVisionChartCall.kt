package app.home

import com.dranolio.diary.data.ApiClient

class FetchVisionChartCall {
    /**
     * The argument is always 6.
     */
    suspend fun run() = ApiClient.service.visionChart(6)
}
