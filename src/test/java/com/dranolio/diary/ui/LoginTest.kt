/*
 * Drives LoginActivity and LoginResetPasswordActivity through their bindings against a fresh
 * StubServer. It checks toasts, session state, started activities and what the server stored.
 * Clicks that reach the network are answered on other threads, so tests use waitFor, which idles
 * the main looper between polls, and idleFor to move the resend countdowns forward. The validation
 * tests reset ShadowToast before every click, so the latest toast always belongs to that click.
 */
package com.dranolio.diary.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.work.WorkManager
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.legal.LegalActivity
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Sign-in, registration, password reset and the legal pages, against the stand-in server. */
@RunWith(DiaryTestRunner::class)
class LoginTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        Session.INSTANCE.init(app)
        Session.INSTANCE.setBaseUrl(server.baseUrl())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Takes an Intent parameter so a test can launch with its own extras, as the expired-session
     * test does.
     */
    private fun login(intent: Intent = Intent(app, LoginActivity::class.java)) =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    /**
     * Null when no toast has been shown since the last reset.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Idles the main looper until [done] holds (the calls answer on other threads). */
    private fun waitFor(done: () -> Boolean) {
        // 300 rounds with a 20 ms sleep each, about six seconds, before the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /**
     * Takes the next entry from the shadow's queue of started activities, so each call reads a
     * different start.
     */
    private fun started(a: android.app.Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun passwordLoginSavesTheSessionSyncsRemindersAndOpensMain() {
        val a = login()
        a.binding.emailInput.setText("admin@example.com")
        a.binding.passwordInput.setText("admin123")
        a.binding.submitButton.performClick()
        // Finishing marks a successful sign-in. Only after it are the toast, the next activity and
        // the session checked.
        waitFor { a.isFinishing }
        assertEquals("登录成功", toast())
        assertEquals(MainActivity::class.java.name, started(a).component!!.className)
        assertTrue(Session.INSTANCE.isLoggedIn)
        assertEquals("admin@example.com", Session.INSTANCE.email)
        assertEquals("admin", Session.INSTANCE.role)
        // One record under the unique work name shows that signing in enqueued the reminder sync.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("dranolio-reminder-sync-now").get().size)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndKeepsTheScreen() {
        val a = login()
        a.binding.emailInput.setText("admin@example.com")
        a.binding.passwordInput.setText("wrong-pass")
        a.binding.submitButton.performClick()
        waitFor { toast() != null }
        // The server's message reaches the toast behind the app's failure prefix.
        assertEquals("请求失败：账号或密码错误", toast())
        assertFalse(a.isFinishing)
        // After a failure the button is enabled again, so the user can retry.
        assertTrue(a.binding.submitButton.isEnabled)
        assertFalse(Session.INSTANCE.isLoggedIn)
    }

    @Test
    fun eachRuleShowsItsMessageAndSendsNothing() {
        val b = login().binding
        // Resets the toast first, so a null result means the click showed no message.
        fun submit(): String? {
            ShadowToast.reset()
            b.submitButton.performClick()
            return toast()
        }
        // Each step corrects one field so that the next rule in the screen's check order reports.
        // A single character fails the account rule, and "ab" passes it, which exposes the
        // password length rule.
        b.emailInput.setText("a")
        assertEquals("请输入邮箱或用户名", submit())
        b.emailInput.setText("ab")
        b.passwordInput.setText("12345")
        assertEquals("密码至少 6 位", submit())
        // Code mode requires a real email address, so a bare name that passed in password mode is
        // rejected here.
        b.switchModeText.performClick()
        b.emailInput.setText("not-a-mail")
        assertEquals("请输入邮箱地址", submit())
        ShadowToast.reset()
        // Sending a code also checks the address first and produces its own message.
        b.sendCodeButton.performClick()
        assertEquals("请先输入邮箱地址", toast())
        b.emailInput.setText("x@example.com")
        b.codeInput.setText("12345")
        assertEquals("请输入 6 位验证码", submit())
        // Switches to register mode, where the agreement is checked before any other field.
        b.registerToggleText.performClick()
        assertEquals("请先阅读并同意用户协议和隐私政策", submit())
        b.agreementCheckBox.isChecked = true
        b.emailInput.setText("bad")
        assertEquals("请输入邮箱地址（验证码会发到这个邮箱）", submit())
        b.emailInput.setText("new@example.com")
        b.nicknameInput.setText("小")
        assertEquals("昵称至少 2 个字", submit())
        b.nicknameInput.setText("小明")
        assertEquals("密码至少 6 位", submit())
        b.passwordInput.setText("secret12")
        // Seven digits fail just as five did, so the code must be exactly six digits.
        b.codeInput.setText("1234567")
        assertEquals("请输入 6 位验证码", submit())
        // The users store still holds a single entry, so none of the rejected submits reached
        // registration.
        assertEquals(1, server.stored("users").size())
    }

    @Test
    fun modeLinksSwitchTheFieldsAndLabels() {
        val b = login().binding
        fun shown(v: View) = v.visibility == View.VISIBLE
        assertTrue(shown(b.passwordInputLayout) && !shown(b.codeLayout) && !shown(b.registerLayout))
        assertEquals("登录", b.submitButton.text.toString())
        assertEquals("用验证码登录", b.switchModeText.text.toString())
        assertEquals("没有账号？去注册", b.registerToggleText.text.toString())
        b.switchModeText.performClick()
        assertTrue(!shown(b.passwordInputLayout) && shown(b.codeLayout) && !shown(b.registerInputLayout))
        assertEquals("验证码登录", b.submitButton.text.toString())
        assertEquals("用密码登录", b.switchModeText.text.toString())
        b.registerToggleText.performClick()
        assertTrue(shown(b.passwordInputLayout) && shown(b.codeLayout) && shown(b.registerInputLayout) && shown(b.registerLayout))
        assertEquals("注册并登录", b.submitButton.text.toString())
        assertEquals("已有账号？去登录", b.registerToggleText.text.toString())
        // The switch link is hidden in register mode. Toggling back restores password mode with
        // the link visible again.
        assertFalse(shown(b.switchModeText))
        b.registerToggleText.performClick()
        assertTrue(shown(b.passwordInputLayout) && !shown(b.codeLayout) && shown(b.switchModeText))
        assertEquals("登录", b.submitButton.text.toString())
    }

    @Test
    fun codeLoginFillsTheSentCodeCountsDownAndSignsIn() {
        val a = login()
        val b = a.binding
        b.switchModeText.performClick()
        b.emailInput.setText("admin@example.com")
        b.sendCodeButton.performClick()
        // The code field fills itself once the send succeeds. Comparing it with server.lastCode
        // for the login scene ties it to the code the server issued.
        waitFor { b.codeInput.text.toString().isNotEmpty() }
        val code = server.lastCode("admin@example.com", "login")
        assertEquals(code, b.codeInput.text.toString())
        assertEquals("验证码：$code", toast())
        assertFalse(b.sendCodeButton.isEnabled)
        assertEquals("60 秒后重发", b.sendCodeButton.text.toString())
        // Advancing 61 seconds passes the 60-second countdown, so the button is enabled again and
        // its label is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(b.sendCodeButton.isEnabled)
        assertEquals("获取验证码", b.sendCodeButton.text.toString())
        // Submits with the code that was filled in automatically, without typing it.
        b.submitButton.performClick()
        waitFor { a.isFinishing }
        assertEquals("登录成功", toast())
        assertTrue(Session.INSTANCE.isLoggedIn)
    }

    @Test
    fun registerSignsInAndTheServerStoresTheAccount() {
        val a = login()
        val b = a.binding
        b.registerToggleText.performClick()
        b.emailInput.setText("admin@example.com")
        b.sendCodeButton.performClick()
        waitFor { toast() != null }
        // Asking for a register code for an existing address sends the screen back to login mode,
        // which shows in the submit label.
        assertEquals("该邮箱已注册，请直接登录", toast())
        assertEquals("登录", b.submitButton.text.toString())
        // Toggles back into register mode before trying a new address.
        b.registerToggleText.performClick()
        b.emailInput.setText("new@example.com")
        b.sendCodeButton.performClick()
        waitFor { b.codeInput.text.toString().isNotEmpty() }
        b.nicknameInput.setText("小明")
        b.passwordInput.setText("secret12")
        b.agreementCheckBox.isChecked = true
        b.submitButton.performClick()
        waitFor { a.isFinishing }
        assertEquals("注册成功", toast())
        // single() requires exactly one stored user with the new address.
        val user = server.stored("users").map { it.asJsonObject }.single { it["email"].asString == "new@example.com" }
        assertEquals("小明", user["nickname"].asString)
        assertEquals("new@example.com", Session.INSTANCE.email)
    }

    @Test
    fun forgotPasswordSendsACodeAndResetsThePassword() {
        val login = login()
        // The secondary link starts the reset screen. The test builds that screen from the
        // captured intent.
        login.binding.secondaryLinkText.performClick()
        val intent = started(login)
        assertEquals(LoginResetPasswordActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(LoginResetPasswordActivity::class.java, intent).setup().get()
        val b = a.binding
        b.emailInput.setText("admin@example.com")
        b.resendButton.performClick()
        waitFor { toast() != null }
        val code = server.lastCode("admin@example.com", "reset")
        assertTrue(toast()!!.contains(code))
        // The countdown label starts at 60 and returns to its plain text once 61 seconds have
        // passed.
        assertEquals("重新获取(60)", b.resendButton.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新获取", b.resendButton.text.toString())
        b.codeInput.setText(code)
        b.newPasswordInput.setText("newpass1")
        b.confirmPasswordInput.setText("newpass1")
        b.submitButton.performClick()
        waitFor { a.isFinishing }
        assertEquals("密码已重置，请用新密码登录", toast())
        // Logging in directly with the new password confirms that the server applied the reset.
        val relogin = runBlocking { apiCall { ApiClient.service.login(bodyOf("account" to "admin@example.com", "password" to "newpass1")) } }
        assertTrue(relogin.isSuccess)
    }

    @Test
    fun resetRulesShowTheirMessages() {
        // Built without an intent, so the screen starts with no extras.
        val b = Robolectric.buildActivity(LoginResetPasswordActivity::class.java).setup().get().binding
        fun submit(): String? {
            ShadowToast.reset()
            b.submitButton.performClick()
            return toast()
        }
        b.emailInput.setText("bad")
        assertEquals("请输入邮箱地址", submit())
        b.emailInput.setText("admin@example.com")
        // The code is required before any of the password rules are checked.
        assertEquals("请填写邮箱验证码", submit())
        b.codeInput.setText("123456")
        b.newPasswordInput.setText("12345")
        // Five characters fall below the 6 to 32 range. Six then passes, which lets the mismatch
        // rule report.
        assertEquals("新密码长度需为 6-32 位", submit())
        b.newPasswordInput.setText("123456")
        b.confirmPasswordInput.setText("654321")
        assertEquals("两次输入的新密码不一致", submit())
    }

    @Test
    fun legalLinksShowTheMatchingDocument() {
        val login = login()
        // Each link starts LegalActivity. The toolbar title and an h2 heading in the WebView data
        // must both carry the same title.
        for ((link, title) in listOf(login.binding.linkText to "用户协议", login.binding.tertiaryLinkText to "隐私政策")) {
            link.performClick()
            val intent = started(login)
            val legal = Robolectric.buildActivity(LegalActivity::class.java, intent).setup().get()
            assertEquals(title, legal.binding.toolbar.title.toString())
            assertTrue(shadowOf(legal.binding.webView).lastLoadDataWithBaseURL.data.contains("<h2>$title</h2>"))
        }
    }

    @Test
    fun signedInGoesStraightOnAndAnExpiredSessionIsNoticedOnce() {
        // A saved token, even with a null user, is enough to skip the form and go straight to the
        // main screen.
        Session.INSTANCE.saveLogin("token", null)
        val a = login()
        assertTrue(a.isFinishing)
        assertEquals(MainActivity::class.java.name, started(a).component!!.className)
        Session.INSTANCE.clearLogin()
        // The session_expired extra produces the toast once. Afterwards the activity's intent no
        // longer carries the extra.
        val b = login(Intent(app, LoginActivity::class.java).putExtra("session_expired", true))
        assertEquals("登录已过期，请重新登录", toast())
        assertFalse(b.intent.hasExtra("session_expired"))
    }
}
