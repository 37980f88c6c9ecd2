/*
 * Marks a medication record as taken at the given time through TakeMedicationAction. On success it
 * shows a toast, syncs reminders and reloads the host's records, and on failure it shows an error
 * toast.
 */
package app.records

import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil

class RecordMedicationTakenAction(
    private val request: ChecklistRecord,
    private val time: String,
    private val host: MedicalRecordFragment
) {
    suspend fun record() {
        val result = apiCall { TakeMedicationAction(request, time)() }
        result.onSuccess {
            ToastUtil.showToast(host, "已记录服药")
            host.syncRemindersNow()
            host.reloadRecords()
        }.onFailure { ToastUtil.showError(host, it, "操作失败") }
    }
}
