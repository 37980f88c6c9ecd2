/*
 * Creates a record when id is null and updates it otherwise, choosing the service call by the
 * action name. On success it shows a toast, queues a reminder resync for medication or recheck
 * records and reloads the host's list. On failure it shows an error toast.
 */
package app.records

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.notification.ReminderSyncWorker
import com.dranolio.diary.util.ToastUtil

class SaveRecordAction(
    private val fields: Map<String, Any?>,
    private val id: Long?,
    private val action: String,
    private val host: MedicalRecordFragment
) {
    suspend fun save() {
        // Each map entry becomes one key-value pair for bodyOf, so entries with null values are
        // passed along too.
        val body = bodyOf(*fields.map { it.key to it.value }.toTypedArray())
        val result = if (id == null) {
            // An action other than the four listed, including a misspelled one, is saved as an
            // expense.
            when (action) {
                "surgery" -> apiCall { createSurgery(body) }
                "exam" -> apiCall { CreateExamAction(body)() }
                "recheck" -> apiCall { createRecheck(body) }
                "medication" -> apiCall { createMedication(body) }
                else -> apiCall { CreateExpenseAction(body)() }
            }
        } else {
            when (action) {
                "surgery" -> apiCall { UpdateSurgeryAction(id, body)() }
                "exam" -> apiCall { UpdateExamAction(id, body)() }
                "recheck" -> apiCall { UpdateRecheckAction(id, body)() }
                "medication" -> apiCall { UpdateMedicationAction(id, body)() }
                else -> apiCall { updateExpense(id, body) }
            }
        }
        result.onSuccess {
            ToastUtil.showToast(host, if (id == null) "新增成功" else "已保存")
            // Reminders depend on medication and recheck records, so resync them right away
            if (action == "medication" || action == "recheck") {
                val request = OneTimeWorkRequestBuilder<ReminderSyncWorker>()
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
                // REPLACE under this fixed name leaves at most one queued resync, so several quick
                // saves keep only the newest request.
                WorkManager.getInstance(host.requireContext()).enqueueUniqueWork(
                    "dranolio-reminder-sync-now",
                    ExistingWorkPolicy.REPLACE,
                    request
                )
            }
            // The reload runs right after the resync is queued, without waiting for the worker to
            // finish.
            host.reloadRecords()
        }.onFailure {
            ToastUtil.showError(host, it, if (id == null) "新增失败" else "保存失败")
        }
    }
}
