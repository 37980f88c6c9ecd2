/*
 * Invoking it deletes the expense identified by the record's recordId.
 */
package app.records

import com.dranolio.diary.data.ApiClient

class DeleteExpenseAction(private val request: ChecklistRecord) {
    suspend operator fun invoke() = ApiClient.service.deleteExpense(request.recordId)
}
