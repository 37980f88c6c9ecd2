/*
 * Test helpers for the profile and article screens. signedIn starts a StubServer on a free port,
 * points the Session singleton at it and stores a login, and it returns the server for the caller
 * to stop. openTab then hosts MainActivity on the chosen tab. waitFor, dialog, message, title and
 * press drive the main looper and the latest shown dialog.
 */
package app.profile

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dranolio.diary.ui.MainActivity
import org.robolectric.Robolectric
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shared steps of the profile and articles tests: a signed-in account on the stand-in, waits, dialogs. */
object ProfileTestKit {
    /**
     * Credentials of the account that signedIn registers when admin is false.
     */
    const val EMAIL = "eyes@example.com"
    const val PASSWORD = "secret12"

    /** Starts the stand-in and signs in a new account (or the stand-in's admin when [admin]). */
    fun signedIn(admin: Boolean = false): StubServer {
        // Port 0 lets the system choose a free port, so the base URL is read back from the started
        // server rather than fixed.
        val server = StubServer.start(0)
        Session.INSTANCE.init(RuntimeEnvironment.getApplication())
        Session.INSTANCE.setBaseUrl(server.baseUrl())
        // The admin path logs in directly. The other path asks the server for a register code,
        // reads it from the reply and registers with it. Either reply goes through getOrThrow, so
        // any failed call fails the setup.
        val login = runBlocking {
            if (admin) {
                apiCall { ApiClient.service.login(bodyOf("account" to "admin@example.com", "password" to "admin123")) }
            } else {
                val code = apiCall { ApiClient.service.sendCode(bodyOf("email" to EMAIL, "scene" to "register")) }.getOrThrow().code
                apiCall { ApiClient.service.register(bodyOf("email" to EMAIL, "code" to code, "password" to PASSWORD, "nickname" to "小明")) }
            }
        }.getOrThrow()
        // The !! turns a reply without a token into an exception instead of a half-stored session.
        Session.INSTANCE.saveLogin(login.token!!, login.user)
        return server
    }

    /** Opens MainActivity on the tab [target] names ("article" or "profile") and returns it with that tab. */
    fun <T : Fragment> openTab(target: String, kind: Class<T>): Pair<MainActivity, T> {
        val app = RuntimeEnvironment.getApplication()
        // A check made just now keeps MainActivity's automatic update check quiet.
        app.getSharedPreferences("acme_update", 0).edit().putLong("last_check_at", System.currentTimeMillis()).apply()
        // The target extra chooses the tab. setup() takes the activity through create, start and
        // resume, and the idle below lets the posted fragment work commit.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("dranolio_target", target)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // first() throws when no attached fragment has the given class, for example when target
        // names a different tab.
        return main to main.supportFragmentManager.fragments.filterIsInstance(kind).first()
    }

    /** Idles the main looper until [done] holds (the Retrofit calls answer on other threads). */
    fun waitFor(done: () -> Boolean) {
        // 600 rounds with 25 ms sleeps allow about 15 s of real time. Each round idles first, so
        // posted callbacks have run before done() is checked.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        // The latest toast is included so the error shows what the screen last reported.
        throw AssertionError("condition not reached (latest toast: ${toast()})")
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * requireViewById throws when the dialog has no platform message view.
     */
    fun message(d: Dialog): String = d.requireViewById<TextView>(android.R.id.message).text.toString()

    fun title(d: Dialog): String = d.requireViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString()

    /**
     * which is one of the Dialog button constants. The cast fails for dialogs that are not
     * appcompat AlertDialogs, and the idle afterwards runs whatever the click posted.
     */
    fun press(d: Dialog, which: Int) {
        (d as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
