/*
 * Fetches the reminder settings from the API service as a suspend call.
 */
package app.reminder

import com.dranolio.diary.data.ApiClient

class FetchReminderSettings {
    suspend operator fun invoke() = ApiClient.service.reminderSettings()
}
