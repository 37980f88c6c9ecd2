/*
 * Shared setup for the reminder tests: starting a StubServer with a registered, signed-in user,
 * creating a medication through the API, and reading back the armed alarms. signedInServer has to
 * run first, because medication relies on the session and base URL it sets. waitFor lets tests
 * wait for results that arrive on other threads.
 */
package com.dranolio.diary.notification

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.google.gson.JsonArray
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** Shared steps of the reminder tests: a signed-in user on the stand-in, a medication, the armed alarms. */
object ReminderTestKit {
    const val EMAIL = "remind@example.com"

    val app: Context get() = RuntimeEnvironment.getApplication()

    fun signedInServer(): StubServer {
        // Port 0 lets the server choose a free port, which baseUrl then reports.
        val server = StubServer.start(0)
        Session.INSTANCE.init(app)
        Session.INSTANCE.setBaseUrl(server.baseUrl())
        // Grants the notification permission so that posting is not refused on API levels that
        // require it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runBlocking {
            // Registration takes two calls: the code from the sendCode response is passed to
            // register. getOrThrow makes a failed call fail the test during setup.
            val code = apiCall { ApiClient.service.sendCode(bodyOf("email" to EMAIL, "scene" to "register")) }.getOrThrow().code
            val login = apiCall {
                ApiClient.service.register(bodyOf("email" to EMAIL, "code" to code, "password" to "secret12", "nickname" to "小明"))
            }.getOrThrow()
            // Saving the token and user marks Session as logged in for the API calls and receivers
            // that follow.
            Session.INSTANCE.saveLogin(login.token, login.user)
        }
        return server
    }

    /** A medication taken at 08:00 from today on; returns its id. */
    fun medication(): Long = runBlocking {
        apiCall {
            // Starts today with a single remind time, which gives the sync a reminder to arm.
            ApiClient.service.createMedication(bodyOf("name" to "阿托品滴眼液", "start_date" to LocalDate.now().toString(),
                "remind_times" to JsonArray().apply { add("08:00") }))
        }.getOrThrow().id!!
    }

    /** item_id of every alarm AlarmManager holds. */
    fun armedItemIds(): List<String> =
        shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .map { shadowOf(it.operation).savedIntent.getStringExtra("item_id")!! }

    /** Idles the main looper until [done] holds (Retrofit and WorkManager answer on other threads). */
    fun waitFor(done: () -> Boolean) {
        // Up to 400 rounds with a 25 ms sleep each, about ten seconds, before the test fails.
        repeat(400) {
            // Idles first, so callbacks posted to the main thread by background work run before
            // done is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not reached")
    }
}
