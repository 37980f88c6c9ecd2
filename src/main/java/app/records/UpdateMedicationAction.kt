/*
 * Invoking it sends the JSON body to the service's updateMedication call for the given id.
 */
package app.records

import com.google.gson.JsonObject as AiRequestBody
import com.dranolio.diary.data.ApiClient

class UpdateMedicationAction(private val id: Long, private val body: AiRequestBody) {
    suspend operator fun invoke() = ApiClient.service.updateMedication(id, body)
}
