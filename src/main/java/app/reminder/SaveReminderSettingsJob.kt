/*
 * Sends the given settings to the API service's update endpoint.
 */
package app.reminder

import com.google.gson.JsonObject as i_2
import com.dranolio.diary.data.ApiClient

class SaveReminderSettingsJob(private val settings: i_2) {
    suspend operator fun invoke() = ApiClient.service.updateReminderSettings(settings)
}
