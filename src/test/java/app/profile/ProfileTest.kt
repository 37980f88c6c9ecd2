/*
 * Robolectric tests for the profile tab and the screens it opens, against the stub server. openTab
 * signs in only when no test has done so yet, then waits for the server URL line. The tests read
 * stored user rows by email and drive profile edit, avatar upload, password change and logout.
 * They also check the badge, statistics, theme, update and about dialogs.
 */
package app.profile

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.dialog.ImageLoader2
import app.listeners.RefreshListener
import app.profile.ProfileTestKit.EMAIL
import app.profile.ProfileTestKit.PASSWORD
import app.profile.ProfileTestKit.dialog
import app.profile.ProfileTestKit.message
import app.profile.ProfileTestKit.press
import app.profile.ProfileTestKit.signedIn
import app.profile.ProfileTestKit.title
import app.profile.ProfileTestKit.toast
import app.profile.ProfileTestKit.waitFor
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.LoginActivity
import com.dranolio.diary.ui.MainActivity
import com.dranolio.diary.ui.admin.AdminActivity
import com.dranolio.diary.ui.profile.ChangePasswordActivity
import com.dranolio.diary.ui.profile.ProfileEditActivity
import com.dranolio.diary.ui.reminder.ReminderSettingsActivity
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(DiaryTestRunner::class)
class ProfileTest {
    /**
     * Nullable because some tests sign in themselves before opening the tab, and tearDown stops
     * whichever server was started.
     */
    private var server: StubServer? = null
    private lateinit var host: MainActivity
    private lateinit var tab: SettingsFragment

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun openTab(admin: Boolean = false): SettingsFragment {
        // Reusing an existing server keeps the account a test already changed, so the tab shows
        // that data.
        if (server == null) server = signedIn(admin)
        val (main, profile) = ProfileTestKit.openTab("profile", SettingsFragment::class.java)
        host = main
        tab = profile
        // Waiting on the server URL line makes sure the tab has bound before a test reads it.
        waitFor { tab.binding.serverUrlText.text.isNotEmpty() }
        return tab
    }

    /**
     * Takes the next started activity's class name, or null when none was started.
     */
    private fun nextStarted(): String? = shadowOf(host).nextStartedActivity?.component?.className

    /**
     * Reads one field of the signed-in user's stored row, and fails if the user or the field is
     * missing.
     */
    private fun stored(key: String): String = server!!.stored("users").map { it.asJsonObject }
        .first { it.get("email").asString == EMAIL }.get(key).asString

    @Test
    fun headerShowsAccountRoleStatsAndAdminEntry() {
        val b = openTab(admin = true).binding
        waitFor { b.roleText.text.isNotEmpty() }
        assertEquals("管理员", b.nicknameText.text.toString())
        assertEquals("admin@example.com", b.accountText.text.toString())
        assertEquals("管理员账号", b.roleText.text.toString())
        assertEquals(View.VISIBLE, b.adminEntry.visibility)
        assertEquals("版本 1.0.6", b.versionText.text.toString())
        assertEquals("跟随系统", b.themeText.text.toString())
        // A fresh account has no check-ins and no eye-related spending.
        assertEquals("0", b.checkinTimesText.text.toString())
        assertEquals("眼科相关累计支出：￥0.00", b.expenseText.text.toString())
        // The tab shows the base URL the stub server answers on.
        assertEquals(server!!.baseUrl(), b.serverUrlText.text.toString())
    }

    @Test
    fun rowsOpenTheirScreensAndPlainUsersSeeNoAdminEntry() {
        val b = openTab().binding
        waitFor { b.roleText.text.isNotEmpty() }
        assertEquals("普通用户", b.roleText.text.toString())
        assertEquals(View.GONE, b.adminEntry.visibility)
        // Each row is clicked in turn and must start its own screen, and both the avatar and row2
        // lead to profile editing.
        val rows = mapOf(b.avatar to ProfileEditActivity::class.java, b.row2 to ProfileEditActivity::class.java,
            b.row3 to AdminActivity::class.java, b.row5 to ChangePasswordActivity::class.java,
            b.row6 to ReminderSettingsActivity::class.java)
        for ((row, screen) in rows) {
            row.performClick()
            assertEquals(screen.name, nextStarted())
        }
    }

    @Test
    fun profileEditSavesAndTheTabFollows() {
        server = signedIn()
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        val b = edit.binding
        waitFor { b.nicknameInput.text.toString() == "小明" }
        assertEquals(R.id.genderUnset, b.genderGroup.checkedButtonId)
        b.nicknameInput.setText("小")
        b.saveButton.performClick()
        // A one-character nickname is refused with a toast.
        assertEquals("昵称至少 2 个字", toast())
        // The surrounding spaces are trimmed, so the stored nickname has none.
        b.nicknameInput.setText(" 小红 ")
        b.realNameInput.setText("王小红")
        b.genderGroup.check(R.id.genderFemale)
        b.birthdayInput.performClick()
        val picker = dialog() as DatePickerDialog
        // updateDate takes a zero-based month, so 4 shows as 05 in the field.
        picker.updateDate(1990, 4, 17)
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick()
        // Idling lets the dialog's date callback reach the field before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1990-05-17", b.birthdayInput.text.toString())
        b.saveButton.performClick()
        waitFor { edit.isFinishing }
        assertEquals("资料已保存", toast())
        assertEquals("小红", stored("nickname"))
        assertEquals("王小红", stored("real_name"))
        assertEquals("female", stored("gender"))
        assertEquals("1990-05-17", stored("birthday"))
        // Reopening the tab shows the saved nickname.
        val t = openTab()
        waitFor { t.binding.nicknameText.text.toString() == "小红" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedAvatarIsUploadedAndShown() {
        server = signedIn()
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        waitFor { edit.binding.nicknameInput.text.toString().isNotEmpty() }
        val file = File(edit.cacheDir, "pick.png")
        // A 40×30 bitmap is saved as PNG, and native graphics mode lets compress write real image
        // bytes.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands in the picked file's Uri as if the picker had returned it.
        RefreshListener(6, edit).onActivityResult(Uri.fromFile(file))
        waitFor { toast() != null }
        assertEquals("头像已上传", toast())
        // The server holds bytes under the URL the screen now shows.
        assertTrue(server!!.uploaded(edit.avatarUrl).isNotEmpty())
        assertNotNull(edit.binding.avatarImage.drawable)
        // Rebound with no URL while the avatar still downloads: the placeholder stays.
        val view = edit.binding.avatarImage
        // A download is started and the same view is then rebound to null, which must leave the
        // placeholder. The sleep and idle give the first download time to land.
        ImageLoader2.loadImage(view, ImageLoader2.resolveUrl(edit.avatarUrl), R.color.avatar_tint, 16)
        ImageLoader2.loadImage(view, null, R.color.avatar_tint, 16)
        val placeholder = view.drawable
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(placeholder, view.drawable)
    }

    @Test
    fun changePasswordChecksThenSignsOut() {
        server = signedIn()
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        val b = screen.binding
        fun submit(old: String, new: String, confirm: String): String? {
            b.oldPasswordInput.setText(old)
            b.newPasswordInput.setText(new)
            b.confirmPasswordInput.setText(confirm)
            b.submitButton.performClick()
            return toast()
        }
        // The local checks run in this order: empty fields, a length of 6 to 32, a mismatched
        // confirmation, then a new password equal to the old one.
        assertEquals("请填写原密码与新密码", submit("", "abcdef12", "abcdef12"))
        assertEquals("新密码长度需为 6-32 位", submit(PASSWORD, "abc", "abc"))
        assertEquals("两次输入的新密码不一致", submit(PASSWORD, "abcdef12", "abcdef13"))
        assertEquals("新密码不能与原密码相同", submit(PASSWORD, PASSWORD, PASSWORD))
        // Only the server catches a wrong old password, and the button is enabled again once that
        // answer arrives.
        submit("wrong123", "abcdef12", "abcdef12")
        waitFor { b.submitButton.isEnabled }
        assertEquals("修改失败，请稍后重试：原密码不正确", toast())
        submit(PASSWORD, "abcdef12", "abcdef12")
        waitFor { screen.isFinishing }
        assertEquals("密码已修改，请重新登录", toast())
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Success signs the user out: login opens flagged as expired and the token is emptied.
        assertTrue(next.getBooleanExtra("session_expired", false))
        assertEquals("", Session.INSTANCE.token)
        // The new password now logs in.
        val login = runBlocking { apiCall { ApiClient.service.login(bodyOf("account" to EMAIL, "password" to "abcdef12")) } }
        assertTrue(login.isSuccess)
    }

    @Test
    fun logoutAsksThenClearsTheSession() {
        openTab()
        tab.binding.button.performClick()
        val confirm = dialog()!!
        assertEquals("确定要退出当前账号吗？", message(confirm))
        // Confirming finishes the main screen, opens login and empties the token and nickname.
        press(confirm, Dialog.BUTTON_POSITIVE)
        waitFor { host.isFinishing }
        assertEquals(LoginActivity::class.java.name, nextStarted())
        assertEquals("", Session.INSTANCE.token)
        assertEquals("", Session.INSTANCE.nickname)
    }

    @Test
    fun badgesAndStatisticsDialogs() {
        openTab()
        tab.binding.row4.performClick()
        waitFor { dialog() != null }
        // No badges are earned yet, out of however many exist.
        assertTrue(title(dialog()!!).matches(Regex("勋章 0/\\d+")))
        assertEquals("还没有获得勋章，完成一次护眼打卡就能拿到第一枚", message(dialog()!!))
        val badges = dialog()
        tab.binding.row7.performClick()
        // The statistics dialog replaces the badges dialog.
        waitFor { dialog() !== badges }
        assertEquals("统计", title(dialog()!!))
        assertTrue(message(dialog()!!).startsWith("累计打卡：0 次\n打卡天数：0 天"))
        assertTrue(message(dialog()!!).endsWith("眼科支出：￥0.00"))
    }

    @Test
    fun themeDialogAppliesTheChosenMode() {
        openTab()
        tab.binding.row8.performClick()
        val d = dialog() as AlertDialog
        assertEquals("主题", title(d))
        // Item 2 of the theme list is dark. Choosing it stores the mode, updates the label and
        // sets the night mode.
        d.listView.performItemClick(null, 2, 2L)
        assertEquals("dark", Session.INSTANCE.themeMode)
        assertEquals("深色", tab.binding.themeText.text.toString())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The default night mode is process-wide static state, so it is reset here for later
        // tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun updateRowChecksForANewVersion() {
        openTab()
        tab.binding.row9.performClick()
        waitFor { dialog() != null }
        // The stub server reports no newer version.
        assertEquals("已是最新版本", title(dialog()!!))
    }

    @Test
    fun aboutShowsVersionBackendAndAccount() {
        openTab()
        tab.binding.row10.performClick()
        val d = dialog()!!
        assertEquals("睛护日记", title(d))
        // The about text gives the app version, the backend URL, and the nickname with its
        // account.
        assertEquals("睛护日记 Android 客户端 1.0.6\n后端服务：${server!!.baseUrl()}\n当前账号：小明（$EMAIL）", message(d))
        // Showing the about dialog leaves the main screen open.
        assertFalse(host.isFinishing)
    }
}
