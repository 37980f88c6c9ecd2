/*
 * Robolectric tests for the care overview tab against a signed-in stub server. Each test seeds
 * check-ins through the real API client, opens the tab, then polls until the progress, streak
 * line, badge list or toasts show what the server returned. Taps on task rows and the minutes
 * dialog cover the write path, a reflective pull-to-refresh covers reloading, and a base URL aimed
 * at a closed port covers the load failure.
 */
package app.care

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.RowAdapter
import app.records.RecordsTestKit
import app.records.RecordsTestKit.EMAIL
import app.records.RecordsTestKit.confirm
import app.records.RecordsTestKit.dialog
import app.records.RecordsTestKit.inputs
import app.records.RecordsTestKit.texts
import app.records.RecordsTestKit.toasts
import app.records.RecordsTestKit.waitFor
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(DiaryTestRunner::class)
class DiaryOverviewFragmentTest {
    private lateinit var server: StubServer
    private lateinit var root: View

    @Before
    fun setUp() {
        // Each test gets its own signed-in server, so check-ins from one test do not reach
        // another.
        server = RecordsTestKit.signedInServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun open() {
        // root is only set here, so v and text can be used only after open.
        root = (RecordsTestKit.openTab(R.id.tab_care) as DiaryOverviewFragment).requireView()
    }

    /**
     * The !! makes a missing id fail the test at this point, not at a later use.
     */
    private fun <T : View> v(id: Int): T = root.findViewById<T>(id)!!
    private fun text(id: Int) = v<TextView>(id).text.toString()
    /**
     * Writes straight through the API, bypassing the UI, and throws if the call fails.
     */
    private fun checkIn(type: String, minutes: Int) =
        runBlocking { apiCall { ApiClient.service.createCheckin(bodyOf("type" to type, "duration_minutes" to minutes)) }.getOrThrow() }

    @Test
    fun todayShowsProgressAndOneRowPerTask() {
        checkIn("eye_relax", 10)
        open()
        waitFor { text(R.id.progress_text) == "1/4" }
        // One of four tasks done gives 1 × 100 / 4 = 25.
        assertEquals(25, v<ProgressBar>(R.id.progress_bar).progress)
        val tasks = (v<RecyclerView>(R.id.task_list).adapter as RowAdapter).rows
        waitFor { tasks.size == 4 }
        assertEquals(listOf("眼保健操", "户外活动", "视功能训练", "屏幕时间"), tasks.map { it.title })
        // The first task's target and recorded minutes are both 10, so its tag reads done, while
        // the untouched last task stays pending.
        assertEquals("目标 10 分钟 · 已记录 10 分钟", tasks[0].meta)
        assertEquals("已完成", tasks[0].tag)
        assertEquals("建议不超过 120 分钟 · 已记录 0 分钟", tasks[3].meta)
        assertEquals("待打卡", tasks[3].tag)
    }

    @Test
    fun streakLineShowsDaysAndTodaysMinutes() {
        checkIn("outdoor", 30)
        open()
        waitFor { text(R.id.streak_text).isNotEmpty() }
        // The streak reads 0 days although today already holds 30 recorded minutes.
        assertEquals("连续打卡 0 天 · 今日 30 分钟", text(R.id.streak_text))
    }

    @Test
    fun badgesListEarnedBeforeLocked() {
        checkIn("eye_relax", 10)
        open()
        waitFor { text(R.id.badge_summary).isNotEmpty() }
        // One of four badges earned shows as 25%, and the next badge's 1 of 3 shows as 33%.
        assertEquals("已获得 1/4 枚（25%） · 累计打卡 1 次，连续 1 天", text(R.id.badge_summary))
        val badges = (v<RecyclerView>(R.id.badge_list).adapter as RowAdapter).rows
        waitFor { badges.size == 4 }
        assertEquals(listOf("初次打卡", "坚持三天", "护眼一周", "专注护眼"), badges.map { it.title })
        assertEquals("已获得", badges[0].tag)
        assertEquals("进度 1/3（33%）", badges[1].meta)
    }

    @Test
    fun tappingATaskChecksInTheEnteredMinutes() {
        open()
        val tasks = v<RecyclerView>(R.id.task_list)
        waitFor { tasks.childCount >= 2 }
        tasks.getChildAt(0).performClick()
        val ask = dialog()
        assertTrue(texts(ask).contains("眼保健操 · 记录时长"))
        // The minutes field starts at 10, the same as the first task's target.
        assertEquals("10", inputs(ask)[0].text.toString())
        ShadowToast.reset()
        confirm(ask)
        waitFor { "打卡成功，获得勋章：初次打卡" in toasts() }
        assertEquals(10, server.stored(EMAIL, "checkins").asJsonArray[0].asJsonObject["duration_minutes"].asInt)
        waitFor { text(R.id.progress_text) == "1/4" }
    }

    @Test
    fun aBlankMinuteFieldIsRefusedAndNothingIsStored() {
        open()
        val tasks = v<RecyclerView>(R.id.task_list)
        waitFor { tasks.childCount >= 2 }
        tasks.getChildAt(1).performClick()
        inputs(dialog())[0].setText("")
        ShadowToast.reset()
        confirm(dialog())
        waitFor { toasts().any { it.startsWith("打卡失败") } }
        // The refusal shows only as a failure toast and leaves the stored check-ins empty.
        assertEquals(0, server.stored(EMAIL, "checkins").asJsonArray.size())
    }

    @Test
    fun pullToRefreshReloadsAndStopsTheSpinner() {
        open()
        waitFor { text(R.id.progress_text) == "0/4" }
        // This check-in is added after the first 0/4 load, so only a reload can make the counter
        // show 1/4.
        checkIn("vision_training", 15)
        val swipe = root as SwipeRefreshLayout
        swipe.isRefreshing = true
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { text(R.id.progress_text) == "1/4" && !swipe.isRefreshing }
    }

    @Test
    fun aFailedLoadSaysWhatFailed() {
        // Binding port 0 and closing the socket at once yields a local port nothing listens on, so
        // every request fails to connect.
        Session.INSTANCE.setBaseUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/")
        open()
        waitFor { toasts().any { it.startsWith("勋章加载失败") } }
        // A progress text without '/' means the counter was never filled in.
        assertFalse(text(R.id.progress_text).contains("/"))
    }
}
