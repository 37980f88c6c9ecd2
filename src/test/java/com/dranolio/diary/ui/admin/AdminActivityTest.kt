/*
 * Robolectric tests drive the admin screen against an in-process StubServer and check results both
 * on screen and in the server's stored JSON. Each test starts a fresh stub, points Session at it
 * and signs in as the seeded admin, so every request from AdminActivity is made with an admin
 * token. Helpers select a tab, poll the main looper until rows arrive, tap or long-press a row to
 * open its dialog, pick an option, then fill in and confirm the dialog's inputs. The order is
 * fixed: the base URL must be set before signing in. Every UI action is followed by idling the
 * main looper so that posted callbacks and coroutine results are applied before anything is
 * asserted.
 */
package com.dranolio.diary.ui.admin

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.Row
import app.dialog.RowAdapter
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast

@RunWith(DiaryTestRunner::class)
class AdminActivityTest {
    /**
     * A new stub is started for each test and stopped in tearDown, so users and articles changed
     * by one test never reach the next.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and baseUrl() then reports the address actually
        // bound.
        server = StubServer.start(0)
        Session.INSTANCE.init(RuntimeEnvironment.getApplication())
        Session.INSTANCE.setBaseUrl(server.baseUrl())
        // This logs in through the real API client, so it only works after setBaseUrl has pointed
        // the client at the stub.
        signIn("admin@example.com", "admin123")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the apiCall result without throwing, so tests can assert isSuccess for both old and
     * new passwords.
     */
    private fun login(account: String, password: String) =
        runBlocking { apiCall { ApiClient.service.login(bodyOf("account" to account, "password" to password)) } }

    /**
     * getOrThrow makes a failed login abort the test at once, and saving the token and user makes
     * later requests run as this account.
     */
    private fun signIn(account: String, password: String) {
        val data = login(account, password).getOrThrow()
        Session.INSTANCE.saveLogin(data.token, data.user)
    }

    /**
     * Registration needs an emailed code: sendCode makes the stub issue one and lastCode reads it
     * back. The fixed password "secret1" is what later tests log in with.
     */
    private fun register(email: String, nickname: String) = runBlocking {
        apiCall { ApiClient.service.sendCode(bodyOf("email" to email, "scene" to "register")) }.getOrThrow()
        val code = server.lastCode(email, "register")
        apiCall { ApiClient.service.register(bodyOf("email" to email, "nickname" to nickname, "password" to "secret1", "code" to code)) }.getOrThrow()
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, so it gives up after about 5 seconds. Each round
     * idles the main looper first, so results posted to the main thread are applied before the
     * condition is read. It returns the first non-null value and otherwise throws AssertionError.
     */
    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * setup() takes the activity through create, start and resume so the binding exists. Selecting
     * the tab is what makes that tab's data load.
     */
    private fun open(tab: Int): ActivityController<AdminActivity> {
        val controller = Robolectric.buildActivity(AdminActivity::class.java).setup()
        controller.get().binding.tabs.getTabAt(tab)!!.select()
        return controller
    }

    /**
     * Assumes the list's adapter is a RowAdapter; any other adapter makes the cast throw.
     */
    private fun rows(a: AdminActivity): List<Row> = (a.binding.recyclerView.adapter as RowAdapter).rows

    private fun waitForRow(a: AdminActivity, title: String): Row = waitFor { rows(a).firstOrNull { it.title == title } }

    /** Taps the row with this title, or presses it long (which opens the record's menu). */
    private fun tapRow(a: AdminActivity, title: String, long: Boolean = false) {
        // Robolectric does not lay views out on its own. Measuring and laying out at 1080×4000
        // makes the RecyclerView bind view holders, so the lookup below finds rows that fit in
        // that height. A row past it gives null, and !! throws.
        val rv = a.binding.recyclerView
        val position = rows(a).indexOf(waitForRow(a, title))
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        val item = rv.findViewHolderForAdapterPosition(position)!!.itemView
        if (long) item.performLongClick() else item.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun menu(a: AdminActivity, title: String) = tapRow(a, title, long = true)

    /**
     * Depth-first walk that lists the view itself, then each child's subtree in child order.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Always reads the most recently shown dialog, so it assumes the dialog under test is the
     * latest one.
     */
    private fun dialogViews() = views(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Taps the option with this text in the open action menu. */
    private fun choose(option: String) {
        // Menus come in two shapes. For an AlertDialog list, the item is matched by its adapter
        // item's toString. Otherwise the first TextView in the dialog with exactly that text is
        // clicked, and first throws if none matches.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val item = list?.let { l -> (0 until l.adapter.count).firstOrNull { l.adapter.getItem(it).toString() == option } }
        if (item != null) list.performItemClick(null, item, 0)
        else dialogViews().filterIsInstance<TextView>().first { it.text.toString() == option }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the open dialog's inputs in order (null leaves one as it is), then presses OK. */
    private fun submit(vararg values: String?) {
        // zip stops at the shorter list, so passing fewer values leaves the remaining inputs
        // untouched. submit() with no values just presses OK, which is how confirmations are
        // answered.
        dialogViews().filterIsInstance<EditText>().zip(values).forEach { (input, v) -> if (v != null) input.setText(v) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Keeps waiting while the latest toast has any other text, so a stale toast from an earlier
     * step never satisfies it.
     */
    private fun toastShown(text: String) = waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    /**
     * Returns null when no stored user has this email, which is how deletion is asserted.
     */
    private fun storedUser(email: String) = server.stored("users").map { it.asJsonObject }.firstOrNull { it.get("email").asString == email }

    private fun storedArticle(title: String) = server.stored("articles").map { it.asJsonObject }.firstOrNull { it.get("title").asString == title }

    @Test
    fun statisticsTabShowsTheFiguresOfTheServer() {
        val a = open(0).get()
        // Waits until all 14 statistics rows are present, then maps each row title to its
        // subtitle.
        val stats = waitFor { rows(a).takeIf { it.size == 14 } }.associate { it.title to it.subtitle }
        val articles = server.stored("articles")
        val published = articles.count { it.asJsonObject.get("status").asString == "published" }
        assertEquals("1", stats["用户总数"])
        assertEquals("1", stats["管理员数"])
        // The expected figure is computed from the stub's stored articles, e.g. 3 published out of
        // 4 gives "3 / 共 4".
        assertEquals("$published / 共 ${articles.size()}", stats["科普文章（已发布）"])
        assertEquals("5", stats["眼科医院"])
        assertEquals("0", stats["视力自测"])
    }

    @Test
    fun usersTabListsUsersAndEditsNicknameAndRealName() {
        register("reader@example.com", "读者甲")
        val a = open(1).get()
        // The admin account's row title carries the role suffix, the same format the role-change
        // test waits for.
        assertEquals("管理员（管理员）", waitForRow(a, "管理员（管理员）").title)
        menu(a, "读者甲")
        choose("修改昵称与姓名")
        // The dialog has two inputs in order, nickname then real name.
        submit("读者乙", "张三")
        toastShown("已保存")
        waitForRow(a, "读者乙")
        assertEquals("张三", storedUser("reader@example.com")!!.get("real_name").asString)
    }

    @Test
    fun userMenuDisablesEnablesAndChangesTheRole() {
        register("reader@example.com", "读者甲")
        val a = open(1).get()
        // A short tap on a user row opens the same action menu as a long press.
        tapRow(a, "读者甲")
        choose("禁用账号")
        toastShown("已禁用")
        // The tag changes only after the list reloads, so the outer waitFor keeps re-reading the
        // row until it shows the disabled tag.
        assertEquals("已禁用", waitFor { waitForRow(a, "读者甲").takeIf { it.tag == "已禁用" } }.tag)
        assertEquals(0, storedUser("reader@example.com")!!.get("status").asInt)
        menu(a, "读者甲")
        choose("启用账号")
        toastShown("已启用")
        waitFor { waitForRow(a, "读者甲").takeIf { it.tag == "正常" } }
        menu(a, "读者甲")
        choose("禁用账号")
        // The second disable in this sequence is expected to show the longer toast text rather
        // than the first one.
        toastShown("已禁用，该用户所有登录立即失效")
        waitFor { waitForRow(a, "读者甲").takeIf { it.tag == "已禁用" } }
        menu(a, "读者甲")
        choose("设为管理员")
        toastShown("已设为管理员")
        waitForRow(a, "读者甲（管理员）")
        menu(a, "读者甲（管理员）")
        choose("降为普通用户")
        toastShown("已降为普通用户")
        waitForRow(a, "读者甲")
        val user = storedUser("reader@example.com")!!
        // Changing the role back and forth keeps the disabled status, and the role ends as "user".
        assertEquals(0, user.get("status").asInt)
        assertEquals("user", user.get("role").asString)
    }

    @Test
    fun userMenuResetsThePasswordAndDeletesAfterConfirmation() {
        register("reader@example.com", "读者甲")
        val a = open(1).get()
        menu(a, "读者甲")
        choose("重置密码")
        submit("newpass1")
        toastShown("密码已重置，该用户需要重新登录")
        // Logging in with the new password through the API proves the reset reached the server,
        // not just the toast.
        assertTrue(login("reader@example.com", "newpass1").isSuccess)

        menu(a, "读者甲")
        choose("删除用户及全部数据")
        // The delete confirmation has no inputs, so submit() only presses OK.
        submit()
        toastShown("用户及其数据已删除")
        waitFor { rows(a).takeIf { r -> r.none { it.title == "读者甲" } } }
        assertNull(storedUser("reader@example.com"))
    }

    @Test
    fun resetPasswordShorterThanSixIsRefusedWithoutARequest() {
        register("reader@example.com", "读者甲")
        val a = open(1).get()
        menu(a, "读者甲")
        choose("重置密码")
        // Five characters is below the six-character minimum. The toast is read at once without
        // waiting because the refusal happens before any request is made.
        submit("12345")
        assertEquals("新密码至少 6 位", ShadowToast.getTextOfLatestToast())
        // The old password still works, which shows the server never received a reset.
        assertTrue(login("reader@example.com", "secret1").isSuccess)
    }

    @Test
    fun articleMenuPublishesPinsEditsAndDeletes() {
        val a = open(2).get()
        // The first published seeded article is used, so the menu's first option here is the
        // unpublish one.
        val seeded = server.stored("articles").map { it.asJsonObject }.first { it.get("status").asString == "published" }
        val title = seeded.get("title").asString
        menu(a, title)
        choose("下架（转为草稿）")
        toastShown("已下架")
        waitFor { waitForRow(a, title).takeIf { it.tag == "草稿" } }
        menu(a, title)
        choose("发布")
        toastShown("已发布")
        waitFor { waitForRow(a, title).takeIf { it.tag == "已发布" } }
        menu(a, title)
        // The label offered depends on the article's current top flag, so the test picks whichever
        // is present and waits for the stored flag to flip.
        choose(if (seeded.get("is_top").asInt == 1) "取消置顶" else "置顶")
        waitFor { storedArticle(title)!!.takeIf { it.get("is_top").asInt != seeded.get("is_top").asInt } }
        // Toggling the top flag leaves the publish status unchanged.
        assertEquals("published", storedArticle(title)!!.get("status").asString)

        menu(a, title)
        choose("编辑")
        // Both the Edit option and a short tap start AdminArticleEditActivity with the article's
        // id in "article_id".
        val editor = shadowOf(a).nextStartedActivity
        assertEquals(AdminArticleEditActivity::class.java.name, editor.component!!.className)
        assertEquals(seeded.get("id").asLong, editor.getLongExtra("article_id", 0))
        tapRow(a, title)
        assertEquals(seeded.get("id").asLong, shadowOf(a).nextStartedActivity.getLongExtra("article_id", 0))

        menu(a, title)
        choose("删除")
        // The delete confirmation is answered with OK and no inputs.
        submit()
        toastShown("文章已删除")
        assertNull(storedArticle(title))
    }

    @Test
    fun editorCreatesAnArticleFromTheAddButton() {
        val a = open(2).get()
        waitFor { rows(a).takeIf { it.isNotEmpty() } }
        a.binding.fab.performClick()
        val intent = shadowOf(a).nextStartedActivity
        // The add button starts the editor without "article_id", which puts it in create mode.
        assertFalse(intent.hasExtra("article_id"))
        val editor = Robolectric.buildActivity(AdminArticleEditActivity::class.java, intent).setup().get()
        val b = editor.binding
        // In create mode the category is prefilled and the publish switch starts on.
        assertEquals("护眼科普", b.categoryInput.text.toString())
        assertTrue(b.publishSwitch.isChecked)
        // The surrounding spaces are expected to be trimmed before storing, and "近视, 户外" to be
        // split at the comma into two trimmed tags.
        b.titleInput.setText("  屏幕时间与近视  ")
        b.contentInput.setText("每天户外两小时。")
        b.tagsInput.setText("近视, 户外")
        b.topSwitch.isChecked = true
        b.saveButton.performClick()
        toastShown("文章已新增")
        val stored = storedArticle("屏幕时间与近视")!!
        assertEquals(listOf("近视", "户外"), stored.getAsJsonArray("tags").map { it.asString })
        assertEquals("护眼科普", stored.get("category").asString)
        assertEquals("published", stored.get("status").asString)
        assertEquals(1, stored.get("is_top").asInt)
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing)
    }

    @Test
    fun editorLoadsAnArticleByIdAndSavesIt() {
        val seeded = server.stored("articles")[0].asJsonObject
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), AdminArticleEditActivity::class.java)
            .putExtra("article_id", seeded.get("id").asLong)
        val editor = Robolectric.buildActivity(AdminArticleEditActivity::class.java, intent).setup().get()
        val b = editor.binding
        // The editor loads the article asynchronously, so the test waits until the title field
        // matches before checking the other fields.
        waitFor { b.titleInput.text.toString().takeIf { it == seeded.get("title").asString } }
        assertEquals(seeded.get("category").asString, b.categoryInput.text.toString())
        // Tags are shown joined by a bare comma with no space.
        assertEquals(seeded.getAsJsonArray("tags").joinToString(",") { it.asString }, b.tagsInput.text.toString())
        assertEquals(seeded.get("status").asString == "published", b.publishSwitch.isChecked)
        // Turning publish off saves the article with status "draft".
        b.publishSwitch.isChecked = false
        b.contentInput.setText("改写后的正文")
        b.saveButton.performClick()
        toastShown("文章已保存")
        val stored = storedArticle(seeded.get("title").asString)!!
        assertEquals("改写后的正文", stored.get("content").asString)
        assertEquals("draft", stored.get("status").asString)
    }

    @Test
    fun editorRequiresTitleAndContent() {
        val editor = Robolectric.buildActivity(AdminArticleEditActivity::class.java).setup().get()
        val count = server.stored("articles").size()
        // With an empty title the title check fires first; once a title is set, the content check
        // fires next.
        editor.binding.saveButton.performClick()
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast())
        editor.binding.titleInput.setText("只有标题")
        editor.binding.saveButton.performClick()
        assertEquals("请填写正文", ShadowToast.getTextOfLatestToast())
        // The short sleep gives any stray request time to reach the stub before the article count
        // is compared.
        Thread.sleep(100)
        assertEquals(count, server.stored("articles").size())
        assertTrue(editor.binding.saveButton.isEnabled)
    }

    @Test
    fun hospitalsAreAddedEditedAndDeleted() {
        val a = open(3).get()
        // The hospital tab shows the five seeded hospitals.
        waitFor { rows(a).takeIf { it.size == 5 } }
        a.binding.fab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Twelve inputs are filled in order. The eighth, latitude, gets non-numeric text, so the
        // save is refused with an error on that field and the dialog stays open.
        submit("明亮眼科", "二级", "浙江省", "杭州市", "西湖路 1 号", "0571-1", "周一至周五", "北纬", "120.15", "儿童眼科, 验光", "视光科", "1")
        val latitude = dialogViews().filterIsInstance<EditText>()[7]
        assertEquals("请填写数字", latitude.error.toString())
        // The nulls keep the values typed before, so only latitude is corrected in the same
        // dialog.
        submit(null, null, null, null, null, null, null, "30.25")
        toastShown("已新增")
        val created = server.stored("hospitals").map { it.asJsonObject }.first { it.get("name").asString == "明亮眼科" }
        assertEquals(30.25, created.get("latitude").asDouble, 0.0)
        assertEquals(listOf("儿童眼科", "验光"), created.getAsJsonArray("tags").map { it.asString })
        assertEquals(1, created.get("is_recommend").asInt)

        // A short tap on a hospital row opens its edit dialog prefilled with the stored values.
        tapRow(a, "明亮眼科")
        assertEquals("30.25", dialogViews().filterIsInstance<EditText>()[7].text.toString())
        // The sixth input is the phone number, and the row's meta line is expected to end with it
        // after the reload.
        submit(null, null, null, null, null, "0571-2")
        toastShown("已保存")
        waitFor { waitForRow(a, "明亮眼科").takeIf { it.meta.endsWith("0571-2") } }

        menu(a, "明亮眼科")
        choose("编辑")
        // Edit from the menu opens the same dialog, identified by its title, and it is dismissed
        // without saving.
        assertTrue(dialogViews().filterIsInstance<TextView>().any { it.text.toString() == "编辑医院" })
        ShadowDialog.getLatestDialog().dismiss()
        menu(a, "明亮眼科")
        choose("删除")
        submit()
        toastShown("医院已删除")
        // After deleting the added hospital, the stub is back to its five seeded hospitals.
        assertEquals(5, server.stored("hospitals").size())
    }

    @Test
    fun swipeResumeAndTabChangesReloadOnlyTheCurrentTab() {
        val controller = open(2)
        val a = controller.get()
        waitFor { rows(a).takeIf { it.isNotEmpty() } }
        // The article is created through the API behind the activity's back, so only a reload can
        // show it; pause and resume must trigger that reload.
        runBlocking { apiCall { ApiClient.adminService.createArticle(bodyOf("title" to "新文章", "content" to "正文")) } }.getOrThrow()
        controller.pause().resume()
        waitForRow(a, "新文章")

        runBlocking { apiCall { ApiClient.adminService.createArticle(bodyOf("title" to "再一篇", "content" to "正文")) } }.getOrThrow()
        // SwipeRefreshLayout has no public way to fire a refresh, so reflection reads its private
        // listener field and calls onRefresh as a pull would.
        val swipe = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (swipe.get(a.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitForRow(a, "再一篇")

        // Switching quickly to tab 3 and then tab 1 starts two loads. The sleep and idle let any
        // late hospitals response arrive.
        a.binding.tabs.getTabAt(3)!!.select()
        a.binding.tabs.getTabAt(1)!!.select()
        waitForRow(a, "管理员（管理员）")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // The list must still hold only the users, so a response for a tab no longer shown must
        // not replace the rows, and the refresh indicator must end cleared.
        assertEquals(listOf("管理员（管理员）"), rows(a).map { it.title })
        assertFalse(a.binding.swipeRefresh.isRefreshing)
    }

    @Test
    fun nonAdminIsRefusedByTheServer() {
        register("reader@example.com", "读者甲")
        // The newly registered reader replaces the admin session, so the server refuses the
        // statistics request.
        signIn("reader@example.com", "secret1")
        val a = open(0).get()
        toastShown("统计数据加载失败：需要管理员权限")
        // On failure all 14 statistics rows remain with "--" as their value.
        assertEquals(List(14) { "--" }, rows(a).map { it.subtitle })
    }
}
