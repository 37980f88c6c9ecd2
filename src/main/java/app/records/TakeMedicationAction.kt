/*
 * Invoking it posts the time to the service's takeMedication call for the record's recordId, sent
 * as the take_time field.
 */
package app.records

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf

class TakeMedicationAction(private val request: ChecklistRecord, private val time: String) {
    suspend operator fun invoke() = ApiClient.service.takeMedication(request.recordId, bodyOf("take_time" to time))
}
