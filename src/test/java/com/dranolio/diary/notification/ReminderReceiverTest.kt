/*
 * Checks, under Robolectric, how ReminderReceiver turns a reminder broadcast into a posted
 * notification and how ReminderActionReceiver handles its taken, snooze and dismiss buttons.
 * Before each test, ReminderTestKit signs a user in on a fresh StubServer, and the server is
 * stopped afterwards. The helpers put on the intent the same extras the receivers read and call
 * onReceive directly. The tests then inspect the shadow NotificationManager and AlarmManager, so
 * each assertion reads the state left by the onReceive call before it.
 */
package com.dranolio.diary.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.data.Session
import com.dranolio.diary.notification.ReminderTestKit.EMAIL
import com.dranolio.diary.notification.ReminderTestKit.app
import com.dranolio.diary.ui.MainActivity
import com.dranolio.diary.ui.reminder.AlarmReminderActivity
import diarystub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import reminder.NotificationHelper

@RunWith(DiaryTestRunner::class)
class ReminderReceiverTest {
    private lateinit var server: StubServer
    /**
     * A getter rather than a stored list, so every read sees all notifications posted up to that
     * moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        server = ReminderTestKit.signedInServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * With no action the intent targets ReminderReceiver, and with an action it targets
     * ReminderActionReceiver. The default id is kind:refId:1: for kind recheck and refId 3 it is
     * recheck:3:1, which the snooze test expects back on the rearmed alarm.
     */
    private fun reminder(kind: String, refId: Long, id: String = "$kind:$refId:1", action: String? = null) =
        Intent(app, if (action == null) ReminderReceiver::class.java else ReminderActionReceiver::class.java)
            .setAction(action).putExtra("item_id", id).putExtra("kind", kind).putExtra("title", "该用药了")
            .putExtra("body", "").putExtra("ref_id", refId)

    /**
     * Returns the latest posted notification, or null only when none was ever posted. A test that
     * expects no new post must compare counts, because lastOrNull would still return an older
     * notification.
     */
    private fun fire(kind: String, refId: Long): Notification? {
        ReminderReceiver().onReceive(app, reminder(kind, refId))
        return notifications.lastOrNull()
    }

    /**
     * A notification without buttons can have null actions, so orEmpty turns that into an empty
     * list.
     */
    private fun buttons(n: Notification) = n.actions.orEmpty().map { it.title.toString() }

    @Test
    fun firedAlarmPostsAlarmStyleNotificationWithButtons() {
        val n = fire("medication", 5)!!
        assertEquals("medication_alarm_v2", n.channelId)
        assertEquals("该提醒时间到了", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("已服药", "稍后 10 分钟", "关闭提醒"), buttons(n))
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // The full-screen target is checked only when NotificationHelper reports that a
        // full-screen intent can be used in this environment.
        if (NotificationHelper.canUseFullScreenIntent(app)) {
            assertEquals(AlarmReminderActivity::class.java.name, shadowOf(n.fullScreenIntent).savedIntent.component!!.className)
        }
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("medication", open.getStringExtra("dranolio_target"))
    }

    @Test
    fun plainStyleNoRefIdCareChannelAndLoggedOut() {
        // commit writes the preference synchronously, so the plain style is already in place when
        // fire reads it.
        app.getSharedPreferences("dranolio_notifications", Context.MODE_PRIVATE).edit().putBoolean("alarm_style_enabled", false).commit()
        val plain = fire("medication", 5)!!
        assertEquals(listOf("已服药", "稍后 10 分钟"), buttons(plain))
        assertNull(plain.fullScreenIntent)
        assertTrue(plain.flags and Notification.FLAG_AUTO_CANCEL != 0)

        // The recheck kind offers only the snooze button, and the checkin kind posts to the care
        // channel instead of the alarm channel.
        assertEquals(listOf("稍后 10 分钟"), buttons(fire("recheck", 0)!!))
        assertEquals("care", fire("checkin", 0)!!.channelId)

        // Once the login is cleared, firing another reminder must leave the notification count
        // unchanged, meaning nothing is posted.
        Session.INSTANCE.clearLogin()
        val before = notifications.size
        fire("medication", 6)
        assertEquals(before, notifications.size)
    }

    @Test
    fun takenIsRecordedOnTheServer() {
        val medId = ReminderTestKit.medication()
        fire("medication", medId)
        // The taken action must cancel the notification. The intake reaches the server
        // asynchronously, so waitFor polls the stored medication until its _takes array holds
        // exactly one entry.
        ReminderActionReceiver().onReceive(app, reminder("medication", medId, action = "com.dranolio.diary.action.TAKEN"))
        assertEquals(0, notifications.size)
        ReminderTestKit.waitFor {
            server.stored(EMAIL, "medications").asJsonArray[0].asJsonObject.getAsJsonArray("_takes").size() == 1
        }
    }

    @Test
    fun snoozeRearmsInTenMinutesAndDismissCloses() {
        fire("recheck", 3)
        // now is read before the snooze so that trigger time minus now is about 600000 ms (ten
        // minutes). The 595000..605000 window allows for the time that passes between this read
        // and the scheduling.
        val now = System.currentTimeMillis()
        ReminderActionReceiver().onReceive(app, reminder("recheck", 3, action = "com.dranolio.diary.action.SNOOZE"))
        // single() also proves that the snooze armed exactly one alarm.
        val alarm = shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals("recheck:3:1", shadowOf(alarm.operation).savedIntent.getStringExtra("item_id"))
        assertTrue(alarm.triggerAtTime - now in 595_000..605_000)
        assertEquals(0, notifications.size)

        fire("recheck", 3)
        ReminderActionReceiver().onReceive(app, reminder("recheck", 3, action = "com.dranolio.diary.action.DISMISS"))
        assertEquals(0, notifications.size)
    }
}
