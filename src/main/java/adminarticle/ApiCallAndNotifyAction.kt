package adminarticle

import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.admin.AdminActivity
import com.dranolio.diary.util.ToastUtil

// Shared pattern: wraps admin API calls, shows a message on success and refreshes the list
// 共享模式：包装管理员 API 调用，成功时显示提示并刷新列表
internal class ApiCallAndNotifyAction(
    private val inner: suspend () -> Any?,
    private val activity: AdminActivity,
    private val message: String
) {
    suspend operator fun invoke() {
        // Wrapping inner lets apiCall take a plain function reference.
        val result = apiCall(ForwardSuspendAction(inner)::invoke)
        // After successful API call, show success message and refresh list
        // API 调用成功后，显示成功提示并刷新列表
        if (result.isSuccess) {
            ToastUtil.showMessage(activity, message)
            activity.refreshContent()
        }
        // Success and failure are exclusive, so only one toast ever shows.
        result.onFailure { ToastUtil.showError(activity, it, "操作失败") }
    }
}
