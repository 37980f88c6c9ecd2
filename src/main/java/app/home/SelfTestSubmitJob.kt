/*
 * Submits the self-test vision values, the distance from the parameters and a fixed 90-second
 * duration. On success it shows the result in a dialog and refreshes the screen; on failure it
 * shows an error toast.
 */
package app.home

import app.dialog.DimensionUtils
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.util.ToastUtil

class SelfTestSubmitJob(
    private val leftVision: Any?,
    private val rightVision: Any?,
    private val params: Map<String, Any?>,
    private val screen: HomeFragment,
) {
    suspend fun run() {
        val body = bodyOf(
            "left_vision" to leftVision,
            "right_vision" to rightVision,
            "distance" to params["distance"],
            "duration_seconds" to 90
        )
        apiCall { ApiClient.service.submitSelfTest(body) }.onSuccess { result ->
            val summary = result?.result ?: "已保存"
            // A null or false needHospital adds nothing; only true appends the advice paragraph
            // after a blank line.
            val hospital = if (result?.needHospital == true) "\n\n建议尽快到正规眼科机构检查。" else ""
            DimensionUtils.showMessage(screen.requireContext(), "自测结果已保存", summary + hospital)
            screen.refreshData()
        }.onFailure { e ->
            ToastUtil.showError(screen, e, "自测提交失败")
        }
    }
}
