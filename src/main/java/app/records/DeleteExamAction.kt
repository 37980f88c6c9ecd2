/*
 * Invoking it deletes the exam identified by the record's recordId.
 */
package app.records

import com.dranolio.diary.data.ApiClient

class DeleteExamAction(private val request: ChecklistRecord) {
    suspend operator fun invoke() = ApiClient.service.deleteExam(request.recordId)
}
