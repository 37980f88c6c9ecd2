/*
 * Tests MainActivity: routing by sign-in state, bottom-navigation tabs and deep links, back
 * handling, the crash-report dialog, the notification permission prompt, and the AppUpdater flow
 * against a release served by StubServer. Each test starts a fresh server, and most sign in
 * through the real login API so that Session holds a token. Dialogs are read as ShadowDialog's
 * latest dialog, and button presses idle the looper so their handlers run. Update tests use
 * reflection to swap in an HTTP client that trusts the server's certificate before the delayed
 * check runs.
 */
package com.dranolio.diary.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import app.care.DiaryOverviewFragment
import app.chips.PhraseFragment
import app.home.HomeFragment
import app.profile.SettingsFragment
import app.records.MedicalRecordFragment
import app.update.AppUpdater
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The main screen and the app update, signed in with the stand-in's token. */
@RunWith(DiaryTestRunner::class)
class MainActivityTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The order matches currentTab indices 0 to 4 and the fragment kinds listed in the tab test.
     */
    private val tabs = listOf(R.id.tab_home, R.id.tab_care, R.id.tab_record, R.id.tab_article, R.id.tab_profile)

    @Before
    fun setUp() {
        server = StubServer.start(0)
        Session.INSTANCE.init(app)
        Session.INSTANCE.setBaseUrl(server.baseUrl())
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn() {
        // getOrThrow fails the test during setup if the login call fails.
        val login = runBlocking { apiCall { ApiClient.service.login(bodyOf("account" to "admin@example.com", "password" to "admin123")) } }.getOrThrow()
        Session.INSTANCE.saveLogin(login.token!!, login.user)
    }

    /**
     * setup drives the activity through create, start and resume until it is visible.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /**
     * The cast is nullable, so this returns null when no dialog has been shown.
     */
    private fun dialog(): AlertDialog? = ShadowDialog.getLatestDialog() as AlertDialog?
    private fun Dialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    private fun Dialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Idles after the click so that work posted by the button's handler runs before the next
     * assertion.
     */
    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        idle()
    }

    /**
     * Looks up the fragment behind each tag in TAB_KEYS and keeps the visible one. singleOrNull
     * returns null when no tab or more than one tab is visible, so assertions also catch two tabs
     * showing at once.
     */
    private fun shownTab(a: MainActivity): Any? =
        MainActivity.TAB_KEYS.map { a.supportFragmentManager.findFragmentByTag(it as String) }.singleOrNull { it != null && it.isVisible }

    @Test
    fun signedOutGoesToLoginAndSignedInShowsHomeAndSyncsReminders() {
        val out = launch().get()
        // Without a session the activity finishes itself and starts LoginActivity.
        assertTrue(out.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)
        signIn()
        val a = launch().get()
        idle()
        assertEquals(5, a.binding.bottomNav.menu.size())
        assertTrue(shownTab(a) is HomeFragment)
        assertEquals(0, a.currentTab)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("dranolio-reminder-sync-now").get().size)
    }

    @Test
    fun eachTabShowsItsFragmentAndTheTabSurvivesRecreation() {
        signIn()
        val controller = launch()
        val a = controller.get()
        val kinds = listOf(HomeFragment::class, DiaryOverviewFragment::class, MedicalRecordFragment::class, PhraseFragment::class, SettingsFragment::class)
        // Selects each id in order. The index must equal currentTab, and the visible fragment must
        // be of the matching kind.
        tabs.forEachIndexed { i, id ->
            a.binding.bottomNav.selectedItemId = id
            idle()
            assertEquals(i, a.currentTab)
            assertTrue(kinds[i].isInstance(shownTab(a)))
        }
        // After recreation the last selected tab, profile, must still be selected and showing.
        controller.recreate()
        idle()
        val again = controller.get()
        assertEquals(R.id.tab_profile, again.binding.bottomNav.selectedItemId)
        assertTrue(shownTab(again) is SettingsFragment)
    }

    @Test
    fun deepLinksSelectTheTabAndTheRecordsSubTab() {
        signIn()
        val controller = launch(Intent(app, MainActivity::class.java).putExtra("dranolio_target", "article"))
        val a = controller.get()
        idle()
        assertEquals(R.id.tab_article, a.binding.bottomNav.selectedItemId)
        assertTrue(shownTab(a) is PhraseFragment)
        // newIntent delivers to the running activity, and record_tab 2 selects page 2 of the
        // records tab. waitFor is used because the page change may be posted.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("record_tab", 2))
        waitFor { (shownTab(a) as? MedicalRecordFragment)?.pageIndex == 2 }
        a.binding.bottomNav.selectedItemId = R.id.tab_home
        // Moving to home first means the recheck target has to switch back to records and select
        // page 1.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("dranolio_target", "recheck"))
        waitFor { (shownTab(a) as? MedicalRecordFragment)?.pageIndex == 1 }
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("dranolio_target", "profile"))
        idle()
        assertEquals(4, a.currentTab)
    }

    @Test
    fun backOnATabGoesHomeAndOnHomeFinishes() {
        signIn()
        val a = launch().get()
        a.binding.bottomNav.selectedItemId = R.id.tab_care
        idle()
        // Back on a tab other than home returns to home. A second back on home finishes the
        // activity.
        a.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.tab_home, a.binding.bottomNav.selectedItemId)
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun crashReportShowsItsLastLinesAndCloseDeletesIt() {
        signIn()
        val crash = File(app.filesDir, "last_crash.txt")
        // Each pass rewrites the 20-line file. The neutral button keeps it and the positive button
        // deletes it.
        for ((button, kept) in listOf(DialogInterface.BUTTON_NEUTRAL to true, DialogInterface.BUTTON_POSITIVE to false)) {
            crash.writeText((1..20).joinToString("\n") { "line$it" })
            launch()
            val d = dialog()!!
            assertEquals("上次运行发生了闪退", d.title())
            // The message holds only the last 18 lines, 3 through 20, of the 20-line file.
            assertEquals((3..20).joinToString("\n") { "line$it" }, d.message())
            d.press(button)
            assertEquals(kept, crash.exists())
        }
    }

    @Test
    fun notificationPermissionIsAskedOnceAndARefusalExplains() {
        signIn()
        // Only create runs, so the permission request can be observed before start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val a = controller.get()
        val request = shadowOf(a).lastRequestedPermission
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions.single())
        assertTrue(app.getSharedPreferences("dranolio_reminders", 0).getBoolean("asked_notification", false))
        // Delivers a denial. Starting and resuming then shows the explanation dialog.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        controller.start().resume()
        idle()
        assertEquals("提醒可能收不到", dialog()!!.title())
        // A second new activity requests nothing, because the asked_notification flag is already
        // stored.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity::class.java).create().get()).lastRequestedPermission)

    }

    /** Points the updater's client at one that trusts the stand-in's https certificate. */
    private fun trustStandIn(updater: AppUpdater) {
        val certs = HandshakeCertificates.Builder().addTrustedCertificate(server.apkCertificate().certificate).build()
        // getField finds public fields only. The client is replaced so the download trusts the
        // server's certificate.
        val field = AppUpdater::class.java.getField("client").apply { isAccessible = true }
        field.set(updater, OkHttpClient.Builder().sslSocketFactory(certs.sslSocketFactory(), certs.trustManager).build())
    }

    private fun offerRelease(apk: ByteArray, served: ByteArray = apk): MainActivity {
        // After setRelease registers apk, overwriting the server's private apk field makes it send
        // served instead. That is how the checksum test gets a mismatch.
        server.setRelease(8, "1.0.7", "修复已知问题", apk)
        StubServer::class.java.getDeclaredField("apk").apply { isAccessible = true }.set(server, served)
        signIn()
        val a = launch().get()
        // The client is replaced before the looper advances two seconds, so the check posted at
        // launch uses it.
        trustStandIn(a.updateManager)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { dialog()?.title() == "发现新版本 1.0.7" }
        return a
    }

    @Test
    fun aNewerVersionIsDownloadedCheckedAndInstalled() {
        // 3000 bytes cycling through 0..250, which the dialog reports as 3 KB.
        val apk = ByteArray(3000) { (it % 251).toByte() }
        val a = offerRelease(apk)
        assertTrue(dialog()!!.message().startsWith("当前版本：1.0.6\n最新版本：1.0.7\n\n修复已知问题\n\n安装包大小：3 KB"))
        dialog()!!.press(DialogInterface.BUTTON_POSITIVE)
        waitFor { dialog()?.title() == "需要安装权限" }
        // The downloaded file in the cache updates directory must match the offered bytes exactly.
        assertTrue(File(app.cacheDir, "updates/acme-app-1.0.7.apk").readBytes().contentEquals(apk))
        dialog()!!.press(DialogInterface.BUTTON_POSITIVE)
        // Without the install permission the user is sent to the unknown-sources settings.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(a).nextStartedActivity.action)
        // Once the permission is granted, onResume continues with the install intent.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        a.onResume()
        val install = shadowOf(a).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is handed over through the app's FileProvider authority, not a file path.
        assertEquals("com.dranolio.diary.fileprovider", install.data!!.authority)
    }

    @Test
    fun aBadChecksumStopsTheDownloadAndTheBrowserIsOffered() {
        val apk = ByteArray(3000) { 1 }
        // The release is registered with bytes of 1 but served as bytes of 2, so the SHA-256 check
        // fails and the partial file is removed.
        val a = offerRelease(apk, ByteArray(3000) { 2 })
        dialog()!!.press(DialogInterface.BUTTON_POSITIVE)
        waitFor { dialog()?.title() == "下载失败" }
        assertEquals("安装包 SHA-256 校验失败，请重试", dialog()!!.message())
        assertFalse(File(app.cacheDir, "updates/acme-app-1.0.7.apk").exists())
        // The neutral button offers an https page in the browser as a fallback.
        dialog()!!.press(DialogInterface.BUTTON_NEUTRAL)
        val browser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https", browser.data!!.scheme)
    }


    @Test
    fun theAutomaticCheckWaitsSixHoursAndAManualCheckReportsUpToDate() {
        val prefs = app.getSharedPreferences("acme_update", 0)
        // The last check was one minute ago, within six hours, so launching must not check: no
        // dialog appears and the timestamp is unchanged.
        val lastCheck = System.currentTimeMillis() - 60_000
        prefs.edit().putLong("last_check_at", lastCheck).apply()
        signIn()
        val a = launch().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The sleep and idle give any background request time to post back before the test asserts
        // that none did.
        Thread.sleep(200)
        idle()
        assertNull(dialog())
        assertEquals(lastCheck, prefs.getLong("last_check_at", 0))
        // Passing true forces a check. The test expects the up-to-date dialog with the current
        // version and a newer last_check_at.
        a.updateManager.checkForUpdate(true)
        waitFor { dialog() != null }
        assertEquals("已是最新版本", dialog()!!.title())
        assertEquals("当前已是最新版本（1.0.6）", dialog()!!.message())
        assertTrue(prefs.getLong("last_check_at", 0) > lastCheck)
    }
}
