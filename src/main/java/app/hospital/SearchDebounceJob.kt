/*
 * Waits 350 ms, then loads hospitals for the text; null text searches with an empty keyword.
 */
package app.hospital

import android.text.Editable
import com.dranolio.diary.ui.hospital.HospitalListActivity
import kotlinx.coroutines.delay

suspend fun HospitalListActivity.searchDebounce(searchText: Editable?) {
    delay(350) // 防抖
    loadHospitals(searchText?.toString().orEmpty())
}
