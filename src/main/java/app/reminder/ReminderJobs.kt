/*
 * Launches the reminder settings jobs in the activity's lifecycle scope, so they stop with the
 * activity; each job object is created and then invoked at once.
 */
@file:JvmName("ReminderJobs")

package app.reminder

import androidx.lifecycle.lifecycleScope
import com.dranolio.diary.ui.reminder.ReminderSettingsActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The reminder settings screen's load and save, in the screen's lifecycle scope. */
fun loadReminderSettings(activity: ReminderSettingsActivity): Job =
    activity.lifecycleScope.launch { LoadReminderSettingsJob(activity)() }

fun saveReminderSettings(settings: JsonObject, activity: ReminderSettingsActivity): Job =
    activity.lifecycleScope.launch { SaveAndSyncReminderSettingsJob(settings, activity)() }
