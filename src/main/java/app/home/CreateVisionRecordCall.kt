package app.home

import com.google.gson.JsonObject as i_2
import com.dranolio.diary.data.ApiClient

class CreateVisionRecordCall(
    private val body: i_2,
) {
    /**
     * The result is the server's envelope of the created record.
     */
    suspend fun run() = ApiClient.service.createVisionRecord(body)
}
