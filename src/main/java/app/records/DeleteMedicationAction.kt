/*
 * Invoking it deletes the medication identified by the record's recordId.
 */
package app.records

import com.dranolio.diary.data.ApiClient

class DeleteMedicationAction(private val request: ChecklistRecord) {
    suspend operator fun invoke() = ApiClient.service.deleteMedication(request.recordId)
}
