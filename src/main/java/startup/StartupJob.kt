/*
 * Runs for as long as the process coroutine collects session-expiry events. Each event is marked
 * consumed, and only if someone is still signed in does it clear the login and local reminders and
 * restart at the login screen flagged as expired.
 */
package startup

import android.app.Application
import android.content.Intent
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.SessionExpiryBus
import com.dranolio.diary.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope
import reminder.ReminderScheduler

/**
 * 进程级协程：收到会话失效事件且仍处于登录态时，清掉登录与本机提醒，回到登录页并提示。
 */
class StartupJob(private val app: Application) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SessionExpiryBus.INSTANCE.events.collect {
            // The event is consumed before the login check, so one that arrives after sign-out is
            // still cleared.
            SessionExpiryBus.INSTANCE.consume()
            if (!Session.INSTANCE.isLoggedIn) return@collect
            Session.INSTANCE.clearLogin()
            ReminderScheduler.cancelAllReminders(app)
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, and
            // CLEAR_TASK drops the signed-in screens behind the login page.
            app.startActivity(
                Intent(app, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("session_expired", true)
            )
        }
    }
}
