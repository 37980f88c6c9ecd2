/*
 * Loads the article list for PhraseFragment and puts it into the adapter as rows, stopping the
 * refresh spinner whatever the outcome. A success with no rows shows the empty layout and hides
 * the list. A failure shows the empty layout and a fixed error toast.
 */
package app.chips

import android.view.View
import app.dialog.Row
import app.dialog.TagStyle
import com.dranolio.diary.util.ToastUtil
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall

suspend fun PhraseFragment.showArticleList() {
    apiCall { fetchArticleList() }
        .onSuccess { page ->
            binding.refreshLayout.isRefreshing = false
            // A null page or null list yields no rows, and a null id becomes 0, so several such
            // rows would share id 0.
            val rows = (page?.list ?: emptyList()).map { a ->
                Row(
                    id = a.id ?: 0,
                    title = a.title.orEmpty(),
                    subtitle = a.summary.orEmpty(),
                    meta = (a.author.orEmpty()) + " · \u9605\u8bfb " + (a.viewCount ?: 0) + " · " + (a.publishTime.orEmpty()),
                    tag = a.category.orEmpty(),
                    tagStyle = TagStyle.DEFAULT,
                    iconRes = R.drawable.ic_article,
                    showChevron = true,
                )
            }
            adapter.setRows(rows)
            val empty = rows.isEmpty()
            binding.emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE
            binding.refreshLayout.visibility = if (empty) View.GONE else View.VISIBLE
        }
        .onFailure { e ->
            binding.refreshLayout.isRefreshing = false
            // Only the empty layout changes here, so refreshLayout keeps whatever visibility and
            // rows it already had.
            binding.emptyLayout.visibility = View.VISIBLE
            ToastUtil.showError(this, e, "\u6587\u7ae0\u52a0\u8f7d\u5931\u8d25")
        }
}
