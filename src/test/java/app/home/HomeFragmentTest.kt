/*
 * Robolectric tests for the home tab of the main screen against a signed-in stub server. Records
 * and rechecks are seeded through the API client, and openHome waits until the progress text and
 * trend summary are filled. The tests then read the binding's texts, row lists and chart data,
 * drive the record and self-test dialogs, simulate location readings and permission results
 * through shadows, and check the intents the quick buttons start.
 */
package app.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.records.RecordsTestKit.confirm
import app.records.RecordsTestKit.dialog
import app.records.RecordsTestKit.inputs
import app.records.RecordsTestKit.signedInServer
import app.records.RecordsTestKit.tapOption
import app.records.RecordsTestKit.texts
import app.records.RecordsTestKit.toast
import app.records.RecordsTestKit.toasts
import app.records.RecordsTestKit.waitFor
import app.trend.VisionTrendType
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.MainActivity
import com.dranolio.diary.ui.hospital.HospitalDetailActivity
import com.dranolio.diary.ui.hospital.HospitalListActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Pulls to refresh: runs the listener the screen gave its SwipeRefreshLayout. */
fun pull(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) =
    (layout.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
        as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()

/** The titles of the rows a home list shows. */
private fun rowTitles(list: RecyclerView) = (list.adapter as app.dialog.RowAdapter).rows.map { it.title }

@RunWith(DiaryTestRunner::class)
class HomeFragmentTest {
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Account key used to read this test's stored rows from the stub server.
     */
    private val email = "care@example.com"

    @Before
    fun setUp() {
        server = signedInServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Seeds a vision record through the API instead of the form, with each eye's myopia in
     * dioptres.
     */
    private fun addRecord(date: String, leftMyopia: Double, rightMyopia: Double) = runBlocking {
        apiCall {
            ApiClient.service.createVisionRecord(bodyOf("record_date" to date, "left_myopia" to leftMyopia, "right_myopia" to rightMyopia))
        }.getOrThrow()
    }

    private fun openHome(): HomeFragment {
        // Builds and fully starts a new MainActivity on each call and keeps its controller for the
        // later lifecycle and intent checks.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // Waiting on both texts lets the assertions read a filled screen rather than a half-loaded
        // one.
        waitFor { home.binding!!.tvProgress.text.isNotEmpty() && home.binding!!.tvTrendSummary.text.isNotEmpty() }
        return home
    }

    /**
     * The vision records the stub server holds for that account, read fresh on every call.
     */
    private fun records() = server.stored(email, "vision_records").asJsonArray

    @Test
    fun overviewShowsProgressTodoRemindersHospitalsAndRefreshStopsTheSpinner() {
        runBlocking {
            apiCall {
                // A recheck dated tomorrow should appear as the next recheck, the to-do line and a
                // reminder row.
                ApiClient.service.createRecheck(bodyOf("title" to "术后复查", "recheck_date" to LocalDate.now().plusDays(1).toString(),
                    "hospital_name" to "锦江明眸眼科医院"))
            }.getOrThrow()
        }
        // The nickname is committed to the session preferences before the screen opens, so the
        // greeting can read it on the first load.
        RuntimeEnvironment.getApplication().getSharedPreferences("dranolio_session", Context.MODE_PRIVATE).edit()
            .putString("nickname", "小明").commit()
        val b = openHome().binding!!
        assertTrue(b.tvGreeting.text.toString(), b.tvGreeting.text.endsWith("，小明"))
        // There are no check-ins yet, so progress is 0 out of however many tasks exist.
        assertTrue(b.tvProgress.text.matches(Regex("0/\\d+")))
        assertTrue(b.tvTodo.text.startsWith("术后复查 · "))
        assertTrue(b.tvRecheck.text.startsWith("下次复查 · "))
        assertEquals("当前没有生效的用药计划", b.tvMedInfo.text.toString())
        assertTrue(rowTitles(b.rvReminders).toString(), rowTitles(b.rvReminders).containsAll(listOf("术后复查", "完成今天的护眼任务")))
        assertEquals(View.GONE, b.tvReminderEmpty.visibility)
        // With no location reading, the recheck's hospital leads the hospital list.
        assertEquals("锦江明眸眼科医院", rowTitles(b.rvHospitals).first())

        b.swipeRefresh.isRefreshing = true
        pull(b.swipeRefresh)
        waitFor { !b.swipeRefresh.isRefreshing }
    }

    @Test
    fun chartDrawsStoredRecordsAndChipsSwitchTheType() {
        // The records are forty days and two days old. Both eyes deepen by 0.50 D (left -2.0 to
        // -2.5, right -2.25 to -2.75), which the summary reports as the half-year change.
        addRecord(LocalDate.now().minusDays(40).toString(), -2.0, -2.25)
        addRecord(LocalDate.now().minusDays(2).toString(), -2.5, -2.75)
        val b = openHome().binding!!
        val chart = b.visionTrend
        assertEquals(2, chart.dates.size)
        assertEquals(listOf(-2.5, -2.75), listOf(chart.myopiaLeft.last(), chart.myopiaRight.last()))
        assertEquals("趋势：加深 · 半年变化 -0.50 D · 记录 2 次", b.tvTrendSummary.text.toString())
        assertEquals(View.VISIBLE, b.chipGroup.visibility)

        // The clicked chip sets the chart type and takes the iris_blue text colour, and the other
        // chip loses that colour.
        b.chipAstig.performClick()
        assertEquals(VisionTrendType.ASTIGMATISM, chart.visionType)
        val active = androidx.core.content.ContextCompat.getColor(b.root.context, R.color.iris_blue)
        assertEquals(active, b.chipAstig.currentTextColor)
        assertFalse(active == b.chipMyopia.currentTextColor)
        b.chipMyopia.performClick()
        assertEquals(VisionTrendType.MYOPIA, chart.visionType)
        assertEquals(active, b.chipMyopia.currentTextColor)
    }

    @Test
    fun emptyChartShowsTheEmptyText() {
        val b = openHome().binding!!
        // With no records, the summary shows the empty-trend text resource and both the chart and
        // the chips are hidden.
        assertEquals(b.root.context.getString(R.string.home_trend_empty), b.tvTrendSummary.text.toString())
        assertEquals(View.GONE, b.visionTrend.visibility)
        assertEquals(View.GONE, b.chipGroup.visibility)
    }

    @Test
    fun addEditAndDeleteVisionRecordThroughFormPickerAndConfirm() {
        val b = openHome().binding!!
        b.btnAddRecord.performClick()
        val form = dialog()
        assertTrue(texts(form).contains("记录视力"))
        // Field 3 is the left-eye myopia, and the date field at index 0 is left at its default,
        // which stores today.
        inputs(form)[3].setText("-1.75")
        ShadowToast.reset()
        confirm(form)
        waitFor { records().size() == 1 }
        assertEquals(-1.75, records()[0].asJsonObject["left_myopia"].asDouble, 0.0)
        assertEquals(LocalDate.now().toString(), records()[0].asJsonObject["record_date"].asString)
        waitFor { "已记录" in toasts() }

        b.btnVisionRecords.performClick()
        // The records picker lists an add option and one option per record, each starting with its
        // date.
        waitFor { texts(dialog()).contains("新增一条") }
        tapOption(dialog(), texts(dialog()).first { it.startsWith(LocalDate.now().toString()) })
        assertTrue(texts(dialog()).any { it.contains("近视：左 -1.75 D") })
        tapOption(dialog(), "编辑")
        val edit = dialog()
        assertTrue(texts(edit).contains("编辑视力档案"))
        // Field 8 of the edit form holds the remark.
        inputs(edit)[8].setText("复测")
        confirm(edit)
        waitFor { records()[0].asJsonObject["remark"]?.asString == "复测" }

        b.btnVisionRecords.performClick()
        waitFor { texts(dialog()).contains("新增一条") }
        tapOption(dialog(), texts(dialog()).first { it.startsWith(LocalDate.now().toString()) })
        tapOption(dialog(), "删除")
        // Delete asks for confirmation before anything is removed.
        assertTrue(texts(dialog()).contains("确定删除这条视力档案吗？"))
        ShadowToast.reset()
        confirm(dialog())
        waitFor { records().size() == 0 }
        waitFor { "已删除" in toasts() }
    }

    @Test
    fun recordFormRejectsTextInNumberFieldsAndAMissingDate() {
        val b = openHome().binding!!
        b.btnAddRecord.performClick()
        val form = dialog() as AlertDialog
        inputs(form)[1].setText("很好")
        confirm(form)
        // A non-numeric value puts an error on that field and keeps the form open.
        assertEquals("请填写数字", inputs(form)[1].error.toString())
        assertTrue(form.isShowing)
        inputs(form)[1].setText("")
        inputs(form)[0].setText("")
        ShadowToast.reset()
        confirm(form)
        // A missing date instead closes the form with a toast, and nothing is stored.
        assertFalse(form.isShowing)
        assertTrue(toasts().toString(), "请填写记录日期" in toasts())
        assertEquals(0, records().size())
    }

    @Test
    fun selfTestSendsBothEyesAndShowsTheResult() {
        val b = openHome().binding!!
        b.btnSelfTest.performClick()
        val form = dialog()
        // Field 1 is the right eye, and the left keeps its default. The stored test also carries
        // 90 seconds.
        inputs(form)[1].setText("0.4")
        confirm(form)
        waitFor { texts(dialog()).contains("自测结果已保存") }
        assertTrue(texts(dialog()).any { it.contains("建议尽快到正规眼科机构检查。") })
        val stored = server.stored(email, "selftests").asJsonArray[0].asJsonObject
        assertEquals(0.4, stored["right_vision"].asDouble, 0.0)
        assertEquals(90, stored["duration_seconds"].asInt)

        b.btnSelfTest.performClick()
        // A blank left eye is refused with a toast.
        inputs(dialog())[0].setText("")
        ShadowToast.reset()
        confirm(dialog())
        assertTrue(toasts().toString(), "请填写左右眼视力" in toasts())
    }

    @Test
    fun locationFixShowsPlaceAndNearbyHospitalsWhichOpenListAndDetail() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A GPS reading at 39.9, 116.4 is given before the screen opens.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9; longitude = 116.4; time = System.currentTimeMillis()
        })
        val home = openHome()
        val b = home.binding!!
        // Coordinates show with four decimals, and the hospital list fills once the reading
        // reaches the hospital search.
        waitFor { b.tvLocation.text.contains("39.9000") && rowTitles(b.rvHospitals).firstOrNull() == "京华光明眼科医院" }
        assertEquals(3, b.rvHospitals.adapter!!.itemCount)
        val meta = (b.rvHospitals.adapter as app.dialog.RowAdapter).rows.first().meta
        // Each row's meta starts with the distance in km to one decimal.
        assertTrue(meta, meta.matches(Regex("\\d+\\.\\d km / .*")))

        // The nearby shortcut passes the reading on to the hospital list as lat and lng extras.
        b.quickNearby.performClick()
        val list = shadowOf(controller.get()).nextStartedActivity
        assertEquals(HospitalListActivity::class.java.name, list.component!!.className)
        assertEquals(39.9, list.getDoubleExtra("lat", 0.0), 0.0)
        assertEquals(116.4, list.getDoubleExtra("lng", 0.0), 0.0)

        (b.rvHospitals as RecyclerView).getChildAt(0).performClick()
        val detail = shadowOf(controller.get()).nextStartedActivity
        assertEquals(HospitalDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("京华光明眼科医院", detail.getStringExtra("hospital_name"))
        // A row passes the hospital's name and a positive id to the detail screen.
        assertTrue(detail.getLongExtra("hospital_id", 0) > 0)
    }

    @Test
    fun aFixThatComesAfterTheViewIsGoneIsDropped() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the network provider is enabled and no reading exists yet, so the screen shows the
        // requesting text.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        assertEquals(app.getString(R.string.gps_location_requesting), openHome().binding!!.tvLocation.text.toString())
        // The reading arrives after destroy. Idling the main looper runs any posted callback, and
        // the test passes only if that throws nothing.
        controller.pause().stop().destroy()
        shadowOf(lm).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 39.9; longitude = 116.4; time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deniedLocationPermissionShowsTheFailureText() {
        val b = openHome().binding!!
        val request = shadowOf(controller.get()).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Denying every requested permission should show the denial toast and leave the location
        // line at the failure text.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(b.root.context.getString(R.string.gps_permission_denied), toast())
        assertEquals(b.root.context.getString(R.string.gps_location_failed), b.tvLocation.text.toString())
    }

    @Test
    fun medicationAndRecheckButtonsOpenTheRecordsSubTab() {
        val b = openHome().binding!!
        b.btnRecheck.performClick()
        val recheck = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, recheck.component!!.className)
        // The recheck button reopens the main screen with record_tab 1, and the medication button
        // with 2.
        assertEquals(1, recheck.getIntExtra("record_tab", -1))
        b.btnMedication.performClick()
        val medication = shadowOf(controller.get()).nextStartedActivity
        assertEquals(2, medication.getIntExtra("record_tab", -1))
        // Delivering the intent to the running activity switches the bottom navigation to the
        // records tab.
        controller.newIntent(medication)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_record, controller.get().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(
            R.id.bottom_nav)!!.selectedItemId)
    }
}
