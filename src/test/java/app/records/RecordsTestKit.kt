/*
 * Shared helpers for the records and care tests. signedInServer starts a StubServer, points
 * Session at it and registers one account with an emailed code. openTab then hosts MainActivity
 * and waits until the chosen bottom tab's fragment has a view. The remaining helpers walk a
 * dialog's view tree to read texts, fill inputs and press options, idling the main looper after
 * each action so the posted work runs. waitFor is the polling loop that every asynchronous check
 * goes through.
 */
package app.records

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import android.content.Intent
import com.dranolio.diary.ui.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.recyclerview.widget.RecyclerView
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shared steps of the records and care tests: a signed-in user on the stand-in, a hosted tab, dialogs. */
object RecordsTestKit {
    const val EMAIL = "care@example.com"

    fun signedInServer(): StubServer {
        val server = StubServer.start(0)
        Session.INSTANCE.init(RuntimeEnvironment.getApplication())
        Session.INSTANCE.setBaseUrl(server.baseUrl())
        runBlocking {
            val code = apiCall { ApiClient.service.sendCode(bodyOf("email" to EMAIL, "scene" to "register")) }.getOrThrow().code
            val login = apiCall {
                ApiClient.service.register(bodyOf("email" to EMAIL, "code" to code, "password" to "secret12", "nickname" to "小明"))
            }.getOrThrow()
            // Only the token is stored, which is what the authenticated calls carry.
            Session.INSTANCE.setToken(login.token)
        }
        return server
    }

    /** Starts the main screen (with [intent]'s extras) and shows the bottom-navigation tab [item]; returns its page. */
    fun openTab(item: Int, intent: Intent? = null): Fragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)!!
        // Item 0 leaves whatever tab the activity selected on its own, for example from intent
        // extras.
        if (item != 0) nav.selectedItemId = item
        // Positions in this list must line up with MainActivity.TAB_KEYS, whose entry is the
        // fragment tag. For example, tab_record gives index 2.
        val index = listOf(R.id.tab_home, R.id.tab_care, R.id.tab_record, R.id.tab_article, R.id.tab_profile).indexOf(nav.selectedItemId)
        var page: Fragment? = null
        // The tab switch commits later on the looper, so this polls until the fragment is found
        // and its view has been created.
        waitFor { page = activity.supportFragmentManager.findFragmentByTag(MainActivity.TAB_KEYS[index] as String); page?.view != null }
        return page!!
    }

    /** Idles the main looper until [done] holds (the Retrofit calls answer on other threads). */
    fun waitFor(done: () -> Boolean) {
        // 200 rounds, each moving the looper clock 20 ms and sleeping 25 ms, give about 4 s of
        // looper time and 5 s of real time before failing. idleFor also lets delayed posts fire.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not reached")
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Reflection on ShadowToast's private text field, read once for every shown toast in toasts().
     */
    private val toastText = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }

    /**
     * The texts of the toasts shown since the test began or the last [ShadowToast.reset], oldest first. On the main
     * screen each home overview load ends in a toast of its own (the location notice, as the notification prompt is
     * never answered here), which can come after the one a check looks for; such checks look through all of them.
     */
    fun toasts(): List<String> =
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { toastText.get(shadowOf(it)) as String }

    /**
     * Every row must have an R.id.title view, or the !! fails.
     */
    fun rowTitles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun <T : View> viewsOf(root: View, type: Class<T>): List<T> {
        // Depth-first with the parent before its children, so views come out in layout order, top
        // of the form first.
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) out.add(type.cast(v)!!)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Reads the whole decor view, so titles, messages, list items and button labels all appear in
     * the result.
     */
    fun texts(d: Dialog): List<String> = viewsOf(d.window!!.decorView, TextView::class.java).map { it.text.toString() }

    fun inputs(d: Dialog): List<EditText> = viewsOf(d.window!!.decorView, EditText::class.java)

    fun tapOption(d: Dialog, text: String) {
        // first() throws when no TextView has exactly that text.
        viewsOf(d.window!!.decorView, TextView::class.java).first { it.text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun confirm(d: Dialog) {
        shadowOf(Looper.getMainLooper()).idle()  // the form wires its OK button when shown
        (d as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        // Idling after the click lets the click listener, and any toast it posts, run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
