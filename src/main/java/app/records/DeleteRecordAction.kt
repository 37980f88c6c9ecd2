/*
 * Deletes a record through the delete action that matches its kind. It then reports the outcome
 * and, on success, reloads the list.
 */
package app.records

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil

internal suspend fun MedicalRecordFragment.deleteRecord(record: ChecklistRecord) {
    // Any kind other than the four named, such as an unrecognised string, falls through to the
    // expense delete.
    val result = when (record.kind) {
        "surgery" -> apiCall { DeleteSurgeryAction(record)() }
        "exam" -> apiCall { DeleteExamAction(record)() }
        "recheck" -> apiCall { DeleteRecheckAction(record)() }
        "medication" -> apiCall { DeleteMedicationAction(record)() }
        else -> apiCall { DeleteExpenseAction(record)() }
    }
    if (result.isFailure) {
        ToastUtil.showError(this, result.exceptionOrNull() ?: return, "删除失败")
    } else {
        ToastUtil.showToast(this, "已删除")
        // Reminders are resynced only after deleting medication or recheck records.
        if (record.kind == "medication" || record.kind == "recheck") syncRemindersNow()
        reloadRecords()
    }
}
