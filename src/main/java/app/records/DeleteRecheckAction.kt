/*
 * Invoking it deletes the recheck identified by the record's recordId.
 */
package app.records

import com.dranolio.diary.data.ApiClient

class DeleteRecheckAction(private val request: ChecklistRecord) {
    suspend operator fun invoke() = ApiClient.service.deleteRecheck(request.recordId)
}
