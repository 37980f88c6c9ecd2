/*
 * Tests what the application start leaves in place, relying on DiaryTestRunner so that WorkManager
 * and ProcessLifecycleOwner start. The first test checks the notification channels and the single
 * periodic sync. The second sends a call with an unknown token to a StubServer and expects
 * LoginActivity with a session-expired flag, plus a cleared login. The third drives the installed
 * default uncaught-exception handler and checks that it writes last_crash.txt and passes the
 * throwable to the handler it wraps.
 */
package com.dranolio.diary.notification

import android.app.NotificationManager
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.notification.ReminderTestKit.app
import com.dranolio.diary.ui.LoginActivity
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** What App.onCreate starts: channels, the periodic sync, the session-expiry watcher, the crash file. */
@RunWith(DiaryTestRunner::class)
class AppStartTest {

    @Test
    fun startCreatesChannelsAndEnqueuesPeriodicSync() {
        val nm = app.getSystemService(NotificationManager::class.java)!!
        // Each id doubles as the failure message, so a missing channel is named.
        for (id in listOf("medication_alarm_v2", "recheck_alarm_v2", "care")) assertNotNull(id, nm.getNotificationChannel(id))
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("medication_alarm_v2").importance)
        val periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("dranolio-reminder-sync-periodic").get()
        assertEquals(1, periodic.size)
        // WorkManager tags every request with its worker class name, which ties this work to
        // ReminderSyncWorker.
        assertTrue(periodic[0].tags.contains(ReminderSyncWorker::class.java.name))
    }

    @Test
    fun unauthorizedWhileLoggedInOpensLoginWithNotice() {
        val server = diarystub.StubServer.start(0)
        try {
            // Earlier tests of this sandbox left their App's watcher running; keep only this start's one.
            ProcessLifecycleOwner.get().lifecycleScope.coroutineContext.job.children.toList().dropLast(1).forEach { it.cancel() }
            Session.INSTANCE.setBaseUrl(server.baseUrl())
            // The freshly started StubServer has issued no such token, so the call below is
            // expected to come back unauthorized.
            Session.INSTANCE.setToken("expired-token")
            // The bus ignores events within 3 s of the clock's start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // The result is ignored, because the expiry watcher reacts to the failure, not the
            // caller.
            runBlocking { apiCall { ApiClient.service.profile() } }
            ReminderTestKit.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            // nextStartedActivity removes the intent that peekNextStartedActivity only looked at.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, started.component!!.className)
            assertTrue(started.getBooleanExtra("session_expired", false))
            assertFalse(Session.INSTANCE.isLoggedIn)
        } finally {
            server.stop()
        }
    }

    @Test
    fun crashIsWrittenForTheNextStartAndHandedOn() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // The handler keeps the one it replaced in a private field named previous. Swapping in a
        // recorder shows whether the crash is passed on.
        val previous = handler.javaClass.getDeclaredField("previous").apply { isAccessible = true }
        var handedOn: Throwable? = null
        previous.set(handler, Thread.UncaughtExceptionHandler { _, e -> handedOn = e })
        val crash = IllegalStateException("boom")
        // Called directly on the test thread, so no thread actually dies.
        handler.uncaughtException(Thread.currentThread(), crash)
        assertTrue(File(app.filesDir, "last_crash.txt").readText().contains("IllegalStateException: boom"))
        assertEquals(crash, handedOn)
    }
}
