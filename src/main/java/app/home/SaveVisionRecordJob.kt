/*
 * Builds a JSON body from the parameter map, then creates a new vision record or updates the given
 * one. On success it shows a toast and refreshes the screen; on failure it shows an error toast.
 */
package app.home

import com.dranolio.diary.data.VisionRecord
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.util.ToastUtil

class SaveVisionRecordJob(
    private val params: Map<String, Any?>,
    private val record: VisionRecord?,
    private val screen: HomeFragment,
) {
    suspend fun run() {
        val body = bodyOf(*params.map { it.key to it.value }.toTypedArray())
        // A null record and a record with a null id both lead to creation.
        val call = if (record == null || record.id == null) {
            apiCall { CreateVisionRecordCall(body).run() }
        } else {
            apiCall { UpdateVisionRecordCall(record, body).run() }
        }
        call.onSuccess {
            ToastUtil.showSuccess(screen, if (record == null) "已记录" else "已保存")
            screen.refreshData()
        }.onFailure { e ->
            ToastUtil.showError(screen, e, "保存失败")
        }
    }
}
