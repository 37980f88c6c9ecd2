package app.profile

import android.content.Intent
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.LoginActivity
import reminder.ReminderScheduler

internal suspend fun SettingsFragment.logout() {
    // The local session is cleared whether or not the server call succeeded
    apiCall(::requestLogout)
    Session.INSTANCE.clearLogin()
    ReminderScheduler.cancelAllReminders(this.requireContext())
    this.startActivity(Intent(this.requireContext(), LoginActivity::class.java))
    // Finishing the host activity stops Back from returning to the logged-out settings screen.
    this.requireActivity().finish()
}
