/*
 * Robolectric tests cover the full-screen reminder activity, built with the extras a fired
 * reminder carries, including an "item_id" composed as kind:refId:1. setUp stores a token so the
 * activity treats the user as signed in; after clearLogin it finishes as soon as it is created.
 * Its buttons send broadcasts, and each press finishes the screen.
 */
package com.dranolio.diary.ui.reminder

import android.content.Intent
import android.widget.TextView
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.Session
import com.dranolio.diary.notification.ReminderActionReceiver
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(DiaryTestRunner::class)
class AlarmReminderActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Session.INSTANCE.init(app)
        // Setting a token is enough for the signed-in check here; no server is started.
        Session.INSTANCE.setToken("tok")
    }

    private fun open(kind: String, refId: Long) = Robolectric.buildActivity(AlarmReminderActivity::class.java,
        Intent(app, AlarmReminderActivity::class.java).putExtra("item_id", "$kind:$refId:1").putExtra("kind", kind)
            .putExtra("title", "该用药了：阿托品").putExtra("body", "每晚一滴").putExtra("ref_id", refId)).setup().get()

    private fun text(a: AlarmReminderActivity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsTheReminderRingsAndTakenBroadcastsTheAction() {
        val a = open("medication", 7)
        assertEquals("用药提醒", text(a, R.id.kind_text))
        assertEquals("该用药了：阿托品", text(a, R.id.title_text))
        assertEquals("每晚一滴", text(a, R.id.body_text))
        // The time is shown as two-digit hours and minutes.
        assertTrue(text(a, R.id.time_text).matches(Regex("\\d\\d:\\d\\d")))
        assertEquals("已服药", text(a, R.id.action_button))
        // A non-null vibrator shows the alarm started vibrating on open.
        assertTrue(a.vibrator != null)

        // Back is intercepted, so the screen can only be closed with its buttons.
        a.onBackPressedDispatcher.onBackPressed()
        assertFalse(a.isFinishing)

        // The action button sends an explicit broadcast to ReminderActionReceiver carrying the
        // TAKEN action and the same "ref_id", then finishes.
        a.findViewById<MaterialButton>(R.id.action_button)!!.performClick()
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals("com.dranolio.diary.action.TAKEN", sent.action)
        assertEquals(ReminderActionReceiver::class.java.name, sent.component!!.className)
        assertEquals(7L, sent.getLongExtra("ref_id", 0))
        assertTrue(a.isFinishing)
    }

    @Test
    fun snoozeButtonFallbackLabelAndLoggedOut() {
        val a = open("recheck", 0)
        // For the recheck kind the action button shows the generic acknowledgement label instead
        // of a kind-specific one.
        assertEquals("我知道了", text(a, R.id.action_button))
        // The secondary button broadcasts SNOOZE and also closes the screen.
        a.findViewById<MaterialButton>(R.id.secondary_button)!!.performClick()
        assertEquals("com.dranolio.diary.action.SNOOZE", shadowOf(app).broadcastIntents.last().action)
        assertTrue(a.isFinishing)

        // With the login cleared, a newly opened reminder screen finishes immediately.
        Session.INSTANCE.clearLogin()
        assertTrue(open("medication", 7).isFinishing)
    }
}
