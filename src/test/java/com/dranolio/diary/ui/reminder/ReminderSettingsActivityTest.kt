/*
 * Robolectric tests cover the reminder settings screen against a signed-in stub from
 * ReminderTestKit. setUp stores check-in disabled and a 21:30 quiet start, so the loaded screen
 * shows non-default values. Each toggle or time change is checked in the stub's per-user settings
 * object; a change also enqueues a unique WorkManager sync job, and a failed save puts the switch
 * back. The alarm-style switch is kept only in local SharedPreferences, and the test button arms a
 * local reminder or sends the user to notification settings.
 */
package com.dranolio.diary.ui.reminder

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import androidx.work.WorkManager
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.notification.ReminderTestKit
import com.dranolio.diary.notification.ReminderTestKit.EMAIL
import com.dranolio.diary.notification.ReminderTestKit.app
import com.dranolio.diary.notification.ReminderTestKit.armedItemIds
import com.dranolio.diary.notification.ReminderTestKit.waitFor
import com.google.android.material.materialswitch.MaterialSwitch
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(DiaryTestRunner::class)
class ReminderSettingsActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = ReminderTestKit.signedInServer()
        // The result is not checked; a failure here shows up as the wrong initial switch states
        // below.
        runBlocking { apiCall { ApiClient.service.updateReminderSettings(bodyOf("checkin_enabled" to 0, "quiet_start" to "21:30")) } }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Settings are stored per user under EMAIL, the account ReminderTestKit signs in with.
     */
    private fun settings() = server.stored(EMAIL, "settings").asJsonObject

    private fun open(): ReminderSettingsActivity {
        val a = Robolectric.buildActivity(ReminderSettingsActivity::class.java).setup().get()
        // Waits until the activity has loaded settings from the server before any view is read.
        waitFor { a.settings != null }
        return a
    }

    private fun ReminderSettingsActivity.switch(id: Int) = findViewById<MaterialSwitch>(id)!!
    private fun ReminderSettingsActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun loadsSettingsAndSavesEachChangeThenSyncs() {
        val a = open()
        assertTrue(a.switch(R.id.medication_switch).isChecked)
        assertFalse(a.switch(R.id.checkin_switch).isChecked)
        assertEquals("21:30", a.text(R.id.quiet_start_text))
        assertEquals("已允许", a.text(R.id.notification_status))
        assertEquals("本机暂无待触发的提醒", a.text(R.id.armed_count_text))

        // Turning medication off saves 0 and enqueues the unique sync-now work.
        a.switch(R.id.medication_switch).performClick()
        waitFor { settings().get("medication_enabled").asInt == 0 }
        waitFor { WorkManager.getInstance(app).getWorkInfosForUniqueWork("dranolio-reminder-sync-now").get().isNotEmpty() }

        // The quiet-end row opens a TimePickerDialog. Choosing 6:45 is shown and saved zero-padded
        // as "06:45".
        a.findViewById<android.view.View>(R.id.quiet_end_row)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(6, 45)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("06:45", a.text(R.id.quiet_end_text))
        waitFor { settings().get("quiet_end").asString == "06:45" }

        // Turning the master reminder switch off disables the recheck switch along with saving 0.
        a.switch(R.id.remind_switch).performClick()
        assertFalse(a.switch(R.id.recheck_switch).isEnabled)
        waitFor { settings().get("remind_enabled").asInt == 0 }
    }

    @Test
    fun failedSaveRevertsTheSwitch() {
        val a = open()
        // A port is bound and closed at once, so nothing listens on it and requests to it fail to
        // connect.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        Session.INSTANCE.setBaseUrl("http://127.0.0.1:$closedPort/api/")
        a.switch(R.id.recheck_switch).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("保存失败：") == true }
        // The save fails, so the switch is put back to checked.
        assertTrue(a.switch(R.id.recheck_switch).isChecked)
    }

    @Test
    fun alarmStyleIsLocalAndTestButtonArmsAReminderIn30Seconds() {
        val a = open()
        a.switch(R.id.alarm_style_switch).performClick()
        // The default passed is true, so reading false proves the switch wrote the preference.
        assertFalse(app.getSharedPreferences("dranolio_notifications", Context.MODE_PRIVATE).getBoolean("alarm_style_enabled", true))

        a.findViewById<android.view.View>(R.id.app_details_button)!!.performClick()
        // The test button arms exactly one local reminder, whose item id starts with "test:".
        assertTrue(armedItemIds().single().startsWith("test:"))
        assertEquals("30 秒后会触发一条闹钟式测试提醒，可以锁屏等待", ShadowToast.getTextOfLatestToast())

        // With notification permission denied, the same button shows a toast and opens the app's
        // notification settings instead of arming a reminder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        a.findViewById<android.view.View>(R.id.app_details_button)!!.performClick()
        assertEquals("请先开启通知权限，否则测试提醒也收不到", ShadowToast.getTextOfLatestToast())
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(a).nextStartedActivity.action)
    }
}
