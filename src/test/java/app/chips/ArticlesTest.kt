/*
 * Robolectric tests for the article tab and its ask dialog against a signed-in stub server. setUp
 * opens the tab and waits for the first rows, and helpers read row texts and a dialog's prompt
 * chips. The tests cover the list and a failed refresh, the detail screen and bad ids, prompt
 * chips and typed questions that open an answer dialog, and AI requests that are cancelled or
 * cannot connect.
 */
package app.chips

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileTestKit.dialog
import app.profile.ProfileTestKit.message
import app.profile.ProfileTestKit.openTab
import app.profile.ProfileTestKit.press
import app.profile.ProfileTestKit.signedIn
import app.profile.ProfileTestKit.title
import app.profile.ProfileTestKit.waitFor
import app.records.RecordsTestKit.toasts
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.Session
import com.dranolio.diary.ui.MainActivity
import com.dranolio.diary.ui.article.ArticleDetailActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import diarystub.StubServer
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

@RunWith(DiaryTestRunner::class)
class ArticlesTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var tab: PhraseFragment

    @Before
    fun setUp() {
        server = signedIn()
        // openTab returns the host activity and the tab fragment as a pair.
        val (main, articles) = openTab("article", PhraseFragment::class.java)
        activity = main
        tab = articles
        // Waiting for a bound row keeps every test from reading an empty list.
        waitFor { list().childCount > 0 }
    }

    @After
    fun tearDown() = server.stop()

    private fun list(): RecyclerView = tab.binding.recyclerView

    /**
     * Reads a view inside the i-th laid-out child, so i must be within the rows currently bound.
     */
    private fun row(i: Int, id: Int): String = list().getChildAt(i).requireViewById<TextView>(id).text.toString()

    private fun chips(d: Dialog): List<String> {
        val group = d.requireViewById<ChipGroup>(R.id.chip_group)
        // Chip texts in the order the group holds them.
        return (0 until group.childCount).map { (group.getChildAt(it) as Chip).text.toString() }
    }

    private fun openAsk(): Dialog {
        // The card opens the ask dialog, and dialog() is expected to return it right away.
        tab.binding.card.performClick()
        return dialog()!!
    }

    @Test
    fun listShowsPublishedArticlesAndPullToRefreshReloads() {
        assertEquals(4, tab.adapter.itemCount)
        assertEquals("孩子近视了怎么办：家长需要知道的五件事", row(0, R.id.title))
        assertEquals("护眼编辑部 · 阅读 128 · 2024-03-01 09:00:00", row(0, R.id.meta))
        assertEquals("近视防控", row(0, R.id.tag))
        // With the server stopped, the manual refresh fails, which shows that the spinner also
        // stops on failure.
        server.stop()
        tab.binding.refreshLayout.isRefreshing = true
        ShadowToast.reset()
        app.listeners.RefreshListener(2, tab).onRefresh()
        waitFor { !tab.binding.refreshLayout.isRefreshing }
        assertTrue(toasts().toString(), toasts().any { it.startsWith("文章加载失败：") })
    }

    @Test
    fun rowOpensDetailWithTitleMetaAndContent() {
        list().getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
        waitFor { detail.binding.content.text.isNotEmpty() }
        assertEquals("孩子近视了怎么办：家长需要知道的五件事", detail.binding.title.text.toString())
        // The detail puts the tag first and shows one more read than the row's 128.
        assertEquals("近视防控 · 护眼编辑部 · 阅读 129 · 2024-03-01 09:00:00", detail.binding.meta.text.toString())
        // The toolbar's only ImageButton child is taken as the navigation button, and tapping it
        // finishes the detail screen.
        val bar = detail.binding.toolbar
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun badArticleIdsShowNotFound() {
        val context = RuntimeEnvironment.getApplication()
        ShadowToast.reset()
        // An intent with no article id is refused before anything loads: the toast is already
        // there without waiting, and the screen finishes.
        val zero = Robolectric.buildActivity(ArticleDetailActivity::class.java, Intent(context, ArticleDetailActivity::class.java)).setup().get()
        assertTrue(toasts().toString(), "文章不存在" in toasts())
        assertTrue(zero.isFinishing)
        val missing = Intent(context, ArticleDetailActivity::class.java).putExtra("article_id", 999L).putExtra("article_title", "旧标题")
        ShadowToast.reset()
        // For a missing id the server's message follows the failure prefix, and the title from the
        // intent extra stays on screen.
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, missing).setup().get()
        waitFor { "文章加载失败：文章不存在或未发布" in toasts() }
        assertEquals("旧标题", detail.binding.title.text.toString())
    }

    @Test
    fun promptChipAsksTheAiAndCopiesTheAnswer() {
        val ask = openAsk()
        val first = chips(ask)
        // The first page shows six chips, and refresh shows another page whose first chip is the
        // second prompt string.
        assertEquals(6, first.size)
        assertEquals(activity.getString(R.string.phrase_prompt_1), first[0])
        ask.requireViewById<Button>(R.id.refresh_button).performClick()
        val second = chips(ask)
        assertEquals(activity.getString(R.string.phrase_prompt_2), second[0])
        val group = ask.requireViewById<ChipGroup>(R.id.chip_group)
        // Clicking a chip closes the ask dialog and sends that chip's question.
        group.getChildAt(second.indexOf("孩子近视该怎么防控？")).performClick()
        assertFalse(ask.isShowing)
        // An answer that comes back before the call suspends is shown at once, inside the click.
        waitFor { dialog() !== ask && tab.dialog == null }
        // A new dialog, with no loading dialog left on the tab, means the answer has arrived.
        val answer = dialog()!!
        // The title is the matched topic, and the message lists related articles and ends with the
        // disclaimer.
        assertEquals("近视防控", title(answer))
        assertTrue(message(answer).contains("【相关文章】\n· 孩子近视了怎么办：家长需要知道的五件事"))
        assertTrue(message(answer).endsWith("仅供参考，不能代替医生诊断。"))
        press(answer, Dialog.BUTTON_POSITIVE)
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The positive button copies the whole answer message to the clipboard.
        assertEquals(message(answer), clip.getItemAt(0).text.toString())
    }

    @Test
    fun typedQuestionSendsOnlyWhenNotBlankAndImeSendAsksToo() {
        val ask = openAsk()
        val input = ask.requireViewById<TextInputEditText>(R.id.question_input)
        val send = ask.requireViewById<Button>(R.id.send_button)
        input.setText("   ")
        // Whitespace-only text disables send, and the IME send action is ignored as well.
        assertFalse(send.isEnabled)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(ask.isShowing)
        input.setText("干眼症怎么护理")
        assertTrue(send.isEnabled)
        // Once there is real text, the IME action sends and closes the dialog just as the button
        // does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertFalse(ask.isShowing)
        waitFor { dialog() !== ask && tab.dialog == null }
        assertEquals("眼病知识", title(dialog()!!))
    }

    @Test
    fun cancelledOrFailedAnswerShowsNoAnswer() {
        // A socket that never answers keeps the request open, so the cancel always comes first.
        java.net.ServerSocket(0).use { silent ->
            Session.INSTANCE.setBaseUrl("http://127.0.0.1:${silent.localPort}/api/")
            tab.showLoadingDialog("近视手术前查什么")
            // Cancelling the loading dialog must also cancel the request job.
            tab.dialog!!.cancel()
            waitFor { tab.job!!.isCancelled }
        }
        // Closing the socket right away leaves a port nothing listens on, so the second request
        // fails and its loading dialog closes with the failure toast.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        Session.INSTANCE.setBaseUrl("http://127.0.0.1:$closedPort/api/")
        ShadowToast.reset()
        tab.showLoadingDialog("近视手术前查什么")
        val loading = dialog()!!
        waitFor { !loading.isShowing }
        assertTrue(toasts().toString(), toasts().any { it.startsWith(activity.getString(R.string.phrase_ai_failed) + "：") })
    }
}
