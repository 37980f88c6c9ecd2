/*
 * Saves edited reminder settings, then schedules an immediate sync. A successful save replaces
 * activity.settings with the server's response and enqueues a one-shot ReminderSyncWorker that
 * waits for a network connection. A failure rebinds the settings held before this attempt.
 */
package app.reminder

import com.dranolio.diary.util.ToastUtil as B_2
import com.google.gson.JsonObject as i_2
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.notification.ReminderSyncWorker
import com.dranolio.diary.ui.reminder.ReminderSettingsActivity

class SaveAndSyncReminderSettingsJob(
    private val settings: i_2,
    private val activity: ReminderSettingsActivity,
) {
    suspend operator fun invoke() {
        apiCall { SaveReminderSettingsJob(settings)() }
            .onSuccess {
                activity.settings = it
                val request = OneTimeWorkRequestBuilder<ReminderSyncWorker>()
                    .setConstraints(Constraints(requiredNetworkType = androidx.work.NetworkType.CONNECTED))
                    .build()
                // The unique name with REPLACE means repeated saves leave only the newest pending
                // sync request.
                WorkManager.getInstance(activity).enqueueUniqueWork(
                    "dranolio-reminder-sync-now",
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
                activity.refreshStatus()
            }
            .onFailure {
                B_2.V(activity, "保存失败：${it.message ?: "请检查网络"}")
                ReminderSettingsActivity.bindSettings(activity, activity.settings)
            }
    }
}
