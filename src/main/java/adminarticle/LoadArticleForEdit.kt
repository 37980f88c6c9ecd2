/*
 * Fetches an article through apiCall and copies its fields into the edit screen's inputs, or shows
 * an error toast if the request fails.
 */
package adminarticle

import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.admin.AdminArticleEditActivity
import com.dranolio.diary.util.ToastUtil

internal suspend fun loadArticleForEdit(articleId: Long, activity: AdminArticleEditActivity) {
    val result = apiCall { fetchArticleCall(articleId) }
    result.fold(onSuccess = { article ->
        article?.let {
            val binding = activity.binding
            binding.titleInput.setText(it.title.orEmpty())
            binding.summaryInput.setText(it.summary.orEmpty())
            binding.categoryInput.setText(it.category.orEmpty())
            // Tags are joined with commas, so ["a", "b"] shows as "a,b".
            binding.tagsInput.setText(it.tags.orEmpty().joinToString(","))
            binding.contentInput.setText(it.content.orEmpty())
            // Only the exact status "published" turns this switch on, and only isTop 1 turns the
            // top switch on.
            binding.publishSwitch.isChecked = it.status == "published"
            binding.topSwitch.isChecked = it.isTop == 1
        }
    }, onFailure = {
        ToastUtil.showError(activity, it, "文章加载失败")
    })
}
