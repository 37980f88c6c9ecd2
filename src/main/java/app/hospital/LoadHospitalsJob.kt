/*
 * Loads hospitals for the list screen. Both "lat" and "lng" intent extras must be present for a
 * nearby search; otherwise it runs a keyword search. It then stops the refresh spinner and either
 * fills the adapter with rows or shows an error toast.
 */
package app.hospital

import android.view.View
import com.dranolio.diary.util.ToastUtil
import app.dialog.Row
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.hospital.HospitalListActivity
import java.util.Locale

suspend fun HospitalListActivity.loadHospitals(keyword: String) {
    val lat = intent.getDoubleExtra("lat", Double.NaN)
    val lng = intent.getDoubleExtra("lng", Double.NaN)
    // NaN is the default for a missing extra, so one missing coordinate falls back to the keyword
    // search.
    val result = if (!lat.isNaN() && !lng.isNaN()) {
        // 附近搜索
        apiCall { nearbyHospitals(lat, lng, keyword) }
    } else {
        // 关键词搜索
        apiCall { searchHospitals(keyword) }
    }
    // The spinner stops before the result is checked, so it also stops on failure.
    binding.swipeRefresh.isRefreshing = false
    result.onSuccess { pageData ->
        val hospitals = pageData?.list ?: emptyList()
        val rows = hospitals.map { h ->
            val distance = h.distanceKm?.let { getString(R.string.hospital_distance_km, "%.1f".format(Locale.CHINA, it)) + " · " } ?: ""
            Row(
                id          = h.id ?: 0L,
                title       = h.name ?: "",
                subtitle    = listOf(h.level, h.city).filterNot { it.isNullOrBlank() }.joinToString(" · "),
                meta        = "$distance${h.tags.orEmpty().joinToString(" / ")}",
                iconRes     = R.drawable.ic_hospital,
                showChevron = true,
            )
        }
        adapter.setRows(rows)
        // A null page or an empty list shows the empty view.
        binding.emptyView.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }.onFailure { ToastUtil.showError(this, it, "医院列表加载失败") }
}
