/*
 * Loads the reminder settings into the activity: on success it stores them in activity.settings
 * and binds them to the screen, and on failure it builds a message that falls back to a network
 * hint.
 */
package app.reminder

import com.dranolio.diary.util.ToastUtil as B_2
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.reminder.ReminderSettingsActivity

class LoadReminderSettingsJob(private val activity: ReminderSettingsActivity) {
    suspend operator fun invoke() {
        apiCall { FetchReminderSettings()() }
            .onSuccess {
                activity.settings = it
                ReminderSettingsActivity.bindSettings(activity, it)
            }
            .onFailure { B_2.V(activity, "读取提醒设置失败：${it.message ?: "请检查网络"}") }
        // Runs after either outcome, so the status refreshes even when loading fails.
        activity.refreshStatus()
    }
}
