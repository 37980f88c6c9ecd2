/*
 * Launches the app the way a launcher would and prints what ends up on screen. It points Session
 * at a freshly started StubServer and resolves the launcher intent from the package manager. It
 * then builds each activity in turn, following the next started activity while the current one
 * finishes itself, and reports the last one left open with its visible texts.
 */
package com.dranolio.diary.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.data.Session
import diarystub.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): the stand-in server in-process, base_url pointed at it, the real App (booted
 * by Robolectric), then the launcher activity the manifest names, following the screens it hands
 * on to; prints the screen that shows and its visible texts.
 */
@RunWith(DiaryTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        Session.INSTANCE.init(app)
        Session.INSTANCE.setBaseUrl(server.baseUrl())
        println("Stand-in server: ${server.baseUrl()}  App: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // The loop ends when an activity stays open. A finishing activity that started nothing
        // also yields null and ends it.
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Idles the main looper so that posted work, such as a redirect, runs before
            // isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle()
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        println("Showing: ${activity!!.javaClass.name}")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
        server.stop()
    }

    /**
     * A depth-first walk of the view tree. A hidden view prunes its whole subtree, because isShown
     * is false for it and for its children. A TextView contributes both its text and its hint, so
     * an empty input still shows its hint, and blank strings are dropped.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text, view.hint).filter { !it.isNullOrBlank() }.map { it.toString() }
        else -> emptyList()
    }
}
