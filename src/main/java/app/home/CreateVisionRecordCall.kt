package app.home

import D1.i_2
import com.dranolio.diary.data.ApiClient

class CreateVisionRecordCall(
    private val body: i_2,
) {
    /**
     * The result is exposed as Any, so its type isn't checked here.
     */
    suspend fun run(): Any = ApiClient.service.createVisionRecord(body)
}
