/*
 * Sends the recheck result to the server. On success it shows a toast, resyncs reminders and then
 * reloads the record list.
 */
package app.records

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.util.ToastUtil

internal suspend fun MedicalRecordFragment.completeRecheck(record: ChecklistRecord, result: String) {
    val response = apiCall {
        ApiClient.service.finishRecheck(record.recordId, bodyOf("result" to result))
    }
    if (response.isFailure) {
        // A failure that carries no exception returns silently and shows no toast.
        ToastUtil.showError(this, response.exceptionOrNull() ?: return, "操作失败")
    } else {
        ToastUtil.showToast(this, "复查已完成")
        syncRemindersNow()
        reloadRecords()
    }
}
