/*
 * Fetches the records, labels each one, and opens an action dialog whose choices
 * RecordPickerCallback handles.
 */
package app.home

import app.dialog.DimensionUtils
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil

/**
 * Loads the vision records and lets the user pick one (or add a new one). The labels and the
 * records are parallel lists, as RecordPickerCallback expects.
 */
class ShowVisionRecords(
    private val screen: HomeFragment,
) {
    suspend fun run() {
        apiCall { ApiClient.service.visionRecords() }.onSuccess { page ->
            val records = page?.list.orEmpty()
            // A record without a date shows "--" in its place.
            val labels = ArrayList(records.map { r ->
                "${r.recordDate ?: "--"}  近视 ${HomeFragment.formatDiopter(r.leftMyopia)} / ${HomeFragment.formatDiopter(r.rightMyopia)}"
            })
            val message = if (records.isEmpty()) "暂无视力档案" else "共 ${records.size} 条，点选查看"
            // The add entry comes first, so each label appears one place after its index in labels
            // and records. With no records, the dialog offers only the add entry.
            DimensionUtils.showActions(screen.requireContext(), "视力档案", message, listOf("新增一条") + labels,
                RecordPickerCallback(screen, labels, records))
        }.onFailure { e ->
            ToastUtil.showError(screen, e, "视力档案加载失败")
        }
    }
}
