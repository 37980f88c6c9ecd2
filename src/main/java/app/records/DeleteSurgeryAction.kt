/*
 * Invoking it deletes the surgery identified by the record's recordId.
 */
package app.records

import com.dranolio.diary.data.ApiClient

class DeleteSurgeryAction(private val request: ChecklistRecord) {
    suspend operator fun invoke() = ApiClient.service.deleteSurgery(request.recordId)
}
