/*
 * Given a fixed location and the home screen, run first writes the coordinates into the location
 * label. It then asks the server for hospitals near them and turns each hospital into a row of the
 * screen's hospital list.
 */
package app.home

import android.location.Location
import app.dialog.Row
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil
import java.util.Locale

/**
 * After a location fix: shows where the user is and lists the nearest hospitals, as the
 * recommended list does.
 */
class HandleLocationJob(
    private val location: Location,
    private val screen: HomeFragment,
) {
    suspend fun run() {
        // Locale.CHINA keeps a dot as the decimal point, so a fix at 31.230416, 121.473701 shows
        // as 31.2304, 121.4737.
        screen.binding?.tvLocation?.text = screen.getString(R.string.gps_location_done,
            String.format(Locale.CHINA, "%.4f, %.4f", location.latitude, location.longitude))
        apiCall { ApiClient.service.nearbyHospitals(location.latitude, location.longitude) }.onSuccess { page ->
            val rows = page?.list.orEmpty().map { hospital ->
                Row(
                    id = hospital.id ?: 0L,
                    title = hospital.name ?: "",
                    subtitle = listOfNotNull(hospital.level, hospital.city)
                        .filter { it.isNotBlank() }.joinToString(" · "),
                    meta = listOfNotNull(hospital.distanceKm?.let { screen.getString(R.string.hospital_distance_km, String.format(Locale.CHINA, "%.1f", it)) })
                        .plus(hospital.tags.orEmpty()).joinToString(" / "),
                    iconRes = R.drawable.ic_home_hospital,
                    showChevron = true
                )
            }
            // An empty result still replaces the list, which clears it. On failure the current
            // rows stay and only a toast appears.
            screen.hospitalAdapter.setRows(rows)
        }.onFailure { e ->
            ToastUtil.showError(screen, e, "附近医院加载失败")
        }
    }
}
