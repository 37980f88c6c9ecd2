/*
 * Queues one background reminder sync that waits for a network connection before it runs.
 */
package app.records

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dranolio.diary.notification.ReminderSyncWorker

/**
 * The one-off reminder sync that SaveRecordAction enqueues after a medication or recheck is saved;
 * taking a dose, finishing a recheck and deleting either change the reminders too.
 */
internal fun MedicalRecordFragment.syncRemindersNow() {
    val request = OneTimeWorkRequestBuilder<ReminderSyncWorker>()
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()
    // This is unique work with REPLACE: a second call while a request is queued cancels the
    // earlier one, so at most one sync waits.
    WorkManager.getInstance(requireContext()).enqueueUniqueWork("dranolio-reminder-sync-now", ExistingWorkPolicy.REPLACE, request)
}
