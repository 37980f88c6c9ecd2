/*
 * Sends the delete for one record. On success it confirms with a toast and refreshes the home
 * data; on failure it shows an error toast and leaves the screen as it was.
 */
package app.home

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.VisionRecord
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.util.ToastUtil

/** Deletes one vision record, then reloads the home screen. */
class HandleVisionRecordDelete(
    private val record: VisionRecord,
    private val screen: HomeFragment,
) {
    suspend fun run() {
        apiCall { ApiClient.service.deleteVisionRecord(record.id ?: 0L) }.onSuccess {
            ToastUtil.showSuccess(screen, "已删除")
            screen.refreshData()
        }.onFailure { e ->
            ToastUtil.showError(screen, e, "删除失败")
        }
    }
}
