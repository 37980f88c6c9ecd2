/*
 * Runs ReminderSyncWorker synchronously and checks its effect on AlarmManager and on the
 * dranolio_reminders preferences. It also checks that BootReceiver enqueues the one-off sync.
 * Setup signs a user in on a fresh StubServer, and each test then changes the session or seeds
 * preferences before calling sync.
 */
package com.dranolio.diary.notification

import android.content.Context
import android.content.Intent
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.data.ReminderScheduleItem
import com.dranolio.diary.data.Session
import com.dranolio.diary.notification.ReminderTestKit.app
import com.dranolio.diary.notification.ReminderTestKit.armedItemIds
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import reminder.ReminderScheduler

@RunWith(DiaryTestRunner::class)
class ReminderSyncWorkerTest {
    private lateinit var server: StubServer
    private val prefs get() = app.getSharedPreferences("dranolio_reminders", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = ReminderTestKit.signedInServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * TestListenableWorkerBuilder creates the worker outside WorkManager's scheduling. runBlocking
     * waits for the suspending doWork, so its Result can be compared directly.
     */
    private fun sync(): ListenableWorker.Result =
        runBlocking { TestListenableWorkerBuilder<ReminderSyncWorker>(app).build().doWork() }

    @Test
    fun syncArmsListedRemindersAndCancelsDroppedOnes() {
        val medId = ReminderTestKit.medication()
        // Arms an id the server does not list (med:0:old) and records it in armed_ids. The sync
        // must drop it: afterwards every armed id belongs to the new medication or to a checkin.
        ReminderScheduler.scheduleReminder(app, ReminderScheduleItem("med:0:old", "medication", 1L, "旧提醒", "", null,
            System.currentTimeMillis() + 3_600_000, null, null, null, null))
        prefs.edit().putStringSet("armed_ids", setOf("med:0:old")).apply()

        assertEquals(ListenableWorker.Result.success(), sync())

        val armed = armedItemIds()
        assertTrue(armed.isNotEmpty() && armed.all { it.startsWith("med:$medId:") || it.startsWith("checkin:") })
        // armed_ids must equal exactly the set of alarms held, so the dropped id has also been
        // removed from the stored set.
        assertEquals(armed.toSet(), prefs.getStringSet("armed_ids", null))
        assertTrue(prefs.getString("schedule_payload", "")!!.contains("该用药了：阿托品滴眼液"))
    }

    @Test
    fun loggedOutSyncDoesNothing() {
        ReminderTestKit.medication()
        // The medication exists on the server, but with the session cleared the sync still reports
        // success and arms nothing.
        Session.INSTANCE.clearLogin()
        assertEquals(ListenableWorker.Result.success(), sync())
        assertEquals(emptyList<String>(), armedItemIds())
    }

    @Test
    fun bootEnqueuesTheOneOffSyncOnlyWhenLoggedIn() {
        val work = WorkManager.getInstance(app)
        // A local function, so every call queries the unique work again. Comparing id sets before
        // and after ignores any work that earlier steps enqueued.
        fun ids() = work.getWorkInfosForUniqueWork("dranolio-reminder-sync-now").get().map { it.id }.toSet()
        val before = ids()
        Session.INSTANCE.clearLogin()
        // While logged out, a boot-completed broadcast must enqueue nothing.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(before, ids())

        Session.INSTANCE.setToken("tok")
        // A timezone change is also handled. With a token set, exactly one new work id must
        // appear.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_TIMEZONE_CHANGED))
        assertEquals(1, (ids() - before).size)
    }
}
