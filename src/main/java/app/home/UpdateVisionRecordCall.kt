/*
 * Updates the record with this body by its id, which must be non-null before calling.
 */
package app.home

import com.google.gson.JsonObject as i_2
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.VisionRecord

class UpdateVisionRecordCall(
    private val record: VisionRecord,
    private val body: i_2,
) {
    suspend fun run() = ApiClient.service.updateVisionRecord(record.id!!, body)
}
