/*
 * Sends the edit form's JSON body to the admin service, then either returns RESULT_OK and closes
 * the screen or stays open with an error toast.
 */
package adminarticle

import android.app.Activity
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.admin.AdminArticleEditActivity
import com.google.gson.JsonObject as AiRequestBody
import com.dranolio.diary.util.ToastUtil

// Creates a new article when the activity has no id yet, otherwise updates it.
internal suspend fun saveArticle(activity: AdminArticleEditActivity, body: AiRequestBody) {
    // The same id decides both which call is made and which success message is shown.
    val id = activity.articleId
    val result = if (id == null) {
        apiCall { createArticleCall(body) }
    } else {
        apiCall { updateArticleCall(id, body) }
    }

    // Re-enabled before either outcome, so a failed save can be retried.
    activity.binding.saveButton.isEnabled = true
    result.fold(onSuccess = {
        ToastUtil.showToast(activity, if (id == null) "文章已新增" else "文章已保存")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }, onFailure = {
        ToastUtil.showError(activity, it, "保存失败")
    })
}
