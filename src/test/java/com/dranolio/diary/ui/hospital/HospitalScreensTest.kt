/*
 * Robolectric tests cover the hospital list and detail screens against a signed-in stub server
 * from RecordsTestKit. List tests open HospitalListActivity and wait for its adapter to fill, then
 * check distance ordering, debounced and overlapping searches, and pull-to-refresh. Detail tests
 * look up a seeded hospital's id by name in the stub's store and pass it as an extra. They wait
 * until the activity's hospital field is set, then check the bound views and the intents started
 * by each action.
 */
package com.dranolio.diary.ui.hospital

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.pull
import app.records.RecordsTestKit.rowTitles
import app.records.RecordsTestKit.signedInServer
import app.records.RecordsTestKit.toast
import app.records.RecordsTestKit.waitFor
import com.dranolio.diary.DiaryTestRunner
import com.dranolio.diary.R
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

@RunWith(DiaryTestRunner::class)
class HospitalScreensTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use re-reads the current application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = signedInServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Waits until at least one item is shown, so a list that loads empty would time out here.
     */
    private fun openList(intent: Intent = Intent(app, HospitalListActivity::class.java)): HospitalListActivity {
        val activity = Robolectric.buildActivity(HospitalListActivity::class.java, intent).setup().get()
        waitFor { activity.adapter.itemCount > 0 }
        return activity
    }

    private fun list(activity: HospitalListActivity) = activity.findViewById<RecyclerView>(R.id.hospital_recycler)!!

    private fun openDetail(name: String): HospitalDetailActivity {
        // The id is read from the stub's stored JSON so the tests do not depend on fixed ids.
        val id = server.stored("hospitals").map { it.asJsonObject }.first { it["name"].asString == name }["id"].asLong
        val intent = Intent(app, HospitalDetailActivity::class.java).putExtra("hospital_id", id).putExtra("hospital_name", name)
        val activity = Robolectric.buildActivity(HospitalDetailActivity::class.java, intent).setup().get()
        waitFor { activity.hospital != null }
        return activity
    }

    @Test
    fun nearbyListSortsByDistanceShowsKmAndOpensTheDetail() {
        // Passing "lat" and "lng" makes the list sort by distance from that point. The nearest
        // seeded hospital comes first, and its meta line starts with a distance under 1 km.
        val activity = openList(Intent(app, HospitalListActivity::class.java).putExtra("lat", 31.23).putExtra("lng", 121.47))
        assertEquals("浦江视康眼科中心", rowTitles(list(activity)).first())
        val meta = list(activity).getChildAt(0).findViewById<TextView>(R.id.meta)!!.text.toString()
        assertTrue(meta, meta.matches(Regex("0\\.\\d km · 近视手术 / 干眼门诊")))

        list(activity).getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HospitalDetailActivity::class.java.name, next.component!!.className)
        assertEquals("浦江视康眼科中心", next.getStringExtra("hospital_name"))
    }

    @Test
    fun searchIsDebouncedAndTheNewestSearchWins() {
        val activity = openList()
        assertEquals(5, activity.adapter.itemCount)
        val input = activity.findViewById<TextView>(R.id.search_input)!!
        // Two texts are set back to back. After 400 ms of virtual time only the last one should be
        // searched, leaving a single result.
        input.text = "成都"
        input.text = "北京"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { rowTitles(list(activity)) == listOf("京华光明眼科医院") }
        // These calls bypass the debounce, so both requests run, and the later query's results
        // must be the ones kept.
        activity.loadHospitals("成都")
        activity.loadHospitals("上海")
        waitFor { rowTitles(list(activity)) == listOf("浦江视康眼科中心") }

        // A search with no match leaves the adapter empty and shows the empty-state text.
        input.text = "没有这家"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { activity.adapter.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_text)!!.visibility)
    }

    @Test
    fun pullToRefreshReloadsWithTheSearchText() {
        val activity = openList()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
        activity.binding.searchInput.setText("上海")
        // The indicator is switched on before pulling, so the wait below also proves loading ended
        // by clearing it.
        refresh.isRefreshing = true
        pull(refresh)
        waitFor { !refresh.isRefreshing && rowTitles(list(activity)) == listOf("浦江视康眼科中心") }
    }

    @Test
    fun detailShowsFieldsAndMapAndItsActionsDialOpenMapsAndCopy() {
        val activity = openDetail("锦江明眸眼科医院")
        val b = activity.binding
        assertEquals("锦江明眸眼科医院", b.l.text.toString())
        assertTrue(b.k.text.startsWith("三级甲等 · 成都市"))
        assertEquals("锦江区东大街 100 号", b.g.text.toString())
        assertEquals("028-80000001", b.m.text.toString())
        assertEquals(View.GONE, b.i.visibility)
        // The map is rendered as HTML through loadDataWithBaseURL, and the shadow exposes that
        // data so the latitude can be checked.
        assertTrue(shadowOf(b.o as WebView).lastLoadDataWithBaseURL.data.contains("LAT=30.6598"))
        assertTrue(b.b.isEnabled)

        // Tapping the phone number starts ACTION_DIAL with a tel: URI, which opens the dialer
        // without placing a call.
        b.m.performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:028-80000001", dial.data.toString())

        // The started intent's URI lists longitude before latitude in its position parameter.
        b.e.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString()
            .startsWith("https://uri.amap.com/marker?position=104.0633,30.6598"))

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so b.b
        // must fall back to the missing-app toast. It is switched off again afterwards.
        shadowOf(app).checkActivities(true)
        b.b.performClick()
        assertEquals(app.getString(R.string.hospital_map_app_missing), toast())
        shadowOf(app).checkActivities(false)

        // b.d copies the name and address separated by a single space.
        b.d.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("锦江明眸眼科医院 锦江区东大街 100 号", clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.copied), toast())
    }

    @Test
    fun hospitalWithoutCoordinatesDisablesMapsAndAMissingIdCloses() {
        // This seeded hospital has no coordinates, so the map view is hidden and b.b, b.c and b.e
        // are all disabled.
        val b = openDetail("羊城晴明眼科门诊部").binding
        assertEquals("该医院暂无坐标信息", b.j.text.toString())
        assertEquals(View.GONE, b.o.visibility)
        assertFalse(b.b.isEnabled || b.c.isEnabled || b.e.isEnabled)

        // Without a "hospital_id" extra the activity finishes during setup and shows a toast.
        val closed = Robolectric.buildActivity(HospitalDetailActivity::class.java, Intent(app, HospitalDetailActivity::class.java)).setup().get()
        assertTrue(closed.isFinishing)
        assertEquals("医院信息不存在", toast())
    }
}
