/*
 * Robolectric tests of MedicalRecordFragment against a StubServer. Each test registers a fresh
 * account, seeds records through ApiClient, then opens the record tab on a chosen sub-tab. From
 * there it drives the list, the add button and the dialogs through RecordsTestKit. Assertions read
 * back both the visible rows and what the server stored for the account. The edit, delete, dose
 * and finish tests also compare the one-off reminder syncs before and after the action.
 */
package app.records

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.records.RecordsTestKit.EMAIL
import app.records.RecordsTestKit.confirm
import app.records.RecordsTestKit.dialog
import app.records.RecordsTestKit.inputs
import app.records.RecordsTestKit.rowTitles
import app.records.RecordsTestKit.tapOption
import app.records.RecordsTestKit.texts
import app.records.RecordsTestKit.toasts
import app.records.RecordsTestKit.waitFor
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import diarystub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * The custom runner installs the manifest's providers, so WorkManager is started and syncs() can
 * query it.
 */
@RunWith(DiaryTestRunner::class)
class MedicalRecordFragmentTest {
    private lateinit var server: StubServer
    private lateinit var root: View
    /**
     * Today's date in ISO yyyy-MM-dd form, used for the seeded medication and recheck.
     */
    private val today = LocalDate.now().toString()

    @Before
    fun setUp() {
        server = RecordsTestKit.signedInServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Sets root for v(). tab is the sub-tab index, from 0 for surgeries to 4 for expenses, in the
     * order the first test asserts.
     */
    private fun open(tab: Int = 0): RecyclerView {
        root = (RecordsTestKit.openTab(R.id.tab_record) as MedicalRecordFragment).requireView()
        v<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        return v(R.id.recycler_view)
    }

    /**
     * The !! makes a missing id fail at once, at the lookup.
     */
    private fun <T : View> v(id: Int): T = root.findViewById<T>(id)!!

    /**
     * Reads the StubServer's own copy of the account's data under key, so it shows what was really
     * saved, independent of what the list displays.
     */
    private fun stored(key: String): JsonArray = server.stored(EMAIL, key).asJsonArray

    /**
     * One medication and one recheck dated today, so sub-tabs 1 and 2 each show exactly one row.
     */
    private fun seedMedicationAndRecheck() = runBlocking {
        apiCall { ApiClient.service.createMedication(bodyOf("name" to "玻璃酸钠滴眼液", "start_date" to today, "remind_times" to "08:00,20:00")) }.getOrThrow()
        apiCall { ApiClient.service.createRecheck(bodyOf("title" to "术后 1 个月复查", "recheck_date" to today)) }.getOrThrow()
    }

    /** Ids of the one-off reminder syncs enqueued so far (the main screen enqueues one itself). */
    private fun syncs(): Set<java.util.UUID> = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        .getWorkInfosForUniqueWork("dranolio-reminder-sync-now").get().filter { it.state != WorkInfo.State.CANCELLED }.map { it.id }.toSet()

    @Test
    fun subTabsListTheirRecordsAndTheEmptyState() {
        // Seeded before open, so the first load already sees them.
        runBlocking {
            apiCall { ApiClient.service.createSurgery(bodyOf("surgery_name" to "全飞秒 SMILE", "surgery_date" to "2024-03-05", "eye" to "both", "cost" to 16800)) }.getOrThrow()
            apiCall { ApiClient.service.createExpense(bodyOf("item" to "术前检查费", "amount" to 860.5, "expense_date" to "2024-03-01", "category" to "检查")) }.getOrThrow()
        }
        val list = open(0)
        val tabs = v<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("手术记录", "复查提醒", "用药记录", "检查病例", "费用记录"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // waitFor is needed because the list fills from a Retrofit reply. The tag of the first row
        // shows how eye "both" is displayed.
        waitFor { rowTitles(list) == listOf("全飞秒 SMILE") }
        assertEquals("双眼", list.getChildAt(0).findViewById<TextView>(R.id.tag)!!.text.toString())

        tabs.getTabAt(3)!!.select()
        // Sub-tab 3 has no records, so the list must be empty with the empty text visible.
        waitFor { list.childCount == 0 && v<View>(R.id.empty_text).visibility == View.VISIBLE }

        tabs.getTabAt(4)!!.select()
        // The expense row title joins the item and the amount with spaces and a currency sign, and
        // 860.5 keeps its decimal.
        waitFor { rowTitles(list) == listOf("术前检查费    ￥860.5") }
        assertEquals(View.GONE, v<View>(R.id.empty_text).visibility)
        // This record is added behind the fragment's back, so only a refetch can show it. The
        // count going from 1 to 2 proves that reselecting the tab reloads.
        runBlocking { apiCall { ApiClient.service.createExpense(bodyOf("item" to "药费", "amount" to 40, "expense_date" to "2024-03-02")) }.getOrThrow() }
        tabs.getTabAt(4)!!.select()  // reselecting reloads
        waitFor { list.childCount == 2 }
    }

    @Test
    fun addButtonSavesANewRecordOfTheShownKind() {
        // Sub-tab 4 holds expenses, so the add form must be the expense form.
        open(4)
        v<View>(R.id.add_button).performClick()
        val form = dialog()
        assertTrue(texts(form).contains("新增费用记录"))
        val fields = inputs(form)
        // Inputs come in form order, here the item name and then the amount.
        fields[0].setText("配镜费")
        fields[1].setText("598")
        // Reset just before confirming, so toasts() holds only what the save itself shows.
        ShadowToast.reset()
        confirm(form)
        waitFor { "新增成功" in toasts() }
        assertEquals("配镜费", stored("expenses")[0].asJsonObject["item"].asString)
        // The amount typed as the text 598 is stored as the number 598.0.
        assertEquals(598.0, stored("expenses")[0].asJsonObject["amount"].asDouble, 0.0)
    }

    @Test
    fun missingRequiredFieldsAreNamedAndNothingIsSent() {
        open(0)
        v<View>(R.id.add_button).performClick()
        ShadowToast.reset()
        // No waitFor here: the missing-field toast is shown without a request, and the empty
        // stored list shows nothing reached the server.
        confirm(dialog())
        assertTrue(toasts().toString(), "请填写必填项：手术名称" in toasts())
        assertEquals(0, stored("surgeries").size())
    }

    @Test
    fun aRejectedSaveShowsTheServersReason() {
        open(1)
        v<View>(R.id.add_button).performClick()
        val fields = inputs(dialog())
        fields[0].setText("术后复查")
        // The fifth input is the advance-reminder days. 99 lies outside the 0–60 range the server
        // accepts, so the failure toast must carry the server's reason.
        fields[4].setText("99")
        ShadowToast.reset()
        confirm(dialog())
        waitFor { toasts().any { it.startsWith("新增失败") } }
        assertTrue(toasts().first { it.startsWith("新增失败") }.contains("提前提醒天数需在 0–60 之间"))
        assertEquals(0, stored("rechecks").size())
    }

    @Test
    fun rowTapShowsTheDetailAndEditSavesTheChange() {
        seedMedicationAndRecheck()
        val list = open(1)
        waitFor { list.childCount == 1 }
        // Taken before the action, so the set difference later holds only syncs the action
        // enqueued, not the one the main screen enqueues on its own.
        val before = syncs()
        list.getChildAt(0).performClick()
        val detail = texts(dialog())
        assertTrue(detail.any { it.startsWith("复查事项：术后 1 个月复查") })
        // Filtering the texts down to the known action labels checks which actions a pending
        // recheck offers and in what order. Dose-taking must not appear for a recheck.
        assertEquals(listOf("编辑", "标记完成", "删除"), detail.filter { it in setOf("编辑", "标记完成", "服药打卡", "删除") })

        tapOption(dialog(), "编辑")
        val form = dialog()
        // The edit form is prefilled with the current title.
        assertEquals("术后 1 个月复查", inputs(form)[0].text.toString())
        inputs(form)[0].setText("术后 2 个月复查")
        ShadowToast.reset()
        confirm(form)
        waitFor { "已保存" in toasts() }
        assertEquals("术后 2 个月复查", stored("rechecks")[0].asJsonObject["title"].asString)
        // After the save the list reloads and shows the new title.
        waitFor { rowTitles(list) == listOf("术后 2 个月复查") }
        assertTrue((syncs() - before).isNotEmpty())
    }

    @Test
    fun longPressDeletesAfterConfirmation() {
        seedMedicationAndRecheck()
        val list = open(2)
        waitFor { list.childCount == 1 }
        val before = syncs()
        // A long press on the medication row asks for confirmation before anything is deleted.
        list.getChildAt(0).performLongClick()
        val ask = dialog()
        assertTrue(texts(ask).contains("确定删除这条记录吗？删除后不可恢复。"))
        ShadowToast.reset()
        confirm(ask)
        waitFor { "已删除" in toasts() }
        assertEquals(0, stored("medications").size())
        waitFor { list.childCount == 0 }
        assertTrue((syncs() - before).isNotEmpty())
    }

    @Test
    fun takingADoseRecordsTheTimePrefilledWithNow() {
        seedMedicationAndRecheck()
        val list = open(2)
        waitFor { list.childCount == 1 }
        val before = syncs()
        list.getChildAt(0).performClick()
        tapOption(dialog(), "服药打卡")
        val input = dialog()
        // The time field is prefilled with the current time as HH:mm. The test then overwrites it
        // so the stored value is predictable.
        assertTrue(inputs(input)[0].text.matches(Regex("\\d\\d:\\d\\d")))
        inputs(input)[0].setText("08:05")
        ShadowToast.reset()
        confirm(input)
        waitFor { "已记录服药" in toasts() }
        // _takes is the server's list of recorded doses for the medication, and its first entry
        // carries the time sent.
        val takes = stored("medications")[0].asJsonObject["_takes"].asJsonArray
        assertEquals("08:05", takes[0].asJsonObject["time"].asString)
        assertTrue((syncs() - before).isNotEmpty())
    }

    @Test
    fun finishingARecheckSendsTheResult() {
        seedMedicationAndRecheck()
        val list = open(1)
        waitFor { list.childCount == 1 }
        val before = syncs()
        list.getChildAt(0).performClick()
        tapOption(dialog(), "标记完成")
        inputs(dialog())[0].setText("双眼裸眼视力 1.0")
        ShadowToast.reset()
        confirm(dialog())
        waitFor { "复查已完成" in toasts() }
        val recheck = stored("rechecks")[0].asJsonObject
        // Finishing sets the status to done and stores the typed result.
        assertEquals("done", recheck["status"].asString)
        assertEquals("双眼裸眼视力 1.0", recheck["result"].asString)
        assertTrue((syncs() - before).isNotEmpty())
        // The ?. chain lets the poll run while the list is being rebuilt. Once the row shows the
        // done tag, its reopened detail must no longer offer finishing.
        waitFor { list.getChildAt(0)?.findViewById<TextView>(R.id.tag)?.text.toString() == "已完成" }
        list.getChildAt(0).performClick()
        assertFalse(texts(dialog()).contains("标记完成"))
    }

    @Test
    fun aRecordTabExtraOpensThatSubTab() {
        seedMedicationAndRecheck()
        // The test expects record_tab 2 to open the records screen on the medication sub-tab.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("record_tab", 2)
        // Item 0 makes openTab keep the activity's own selection, so only the intent can have
        // chosen the records tab.
        root = (RecordsTestKit.openTab(0, intent) as MedicalRecordFragment).requireView()
        waitFor { v<TabLayout>(R.id.tab_layout).selectedTabPosition == 2 }
        waitFor { rowTitles(v(R.id.recycler_view)) == listOf("玻璃酸钠滴眼液") }
    }
}
