/*
 * Fetches one article through apiCall and writes its fields into the detail activity's bound
 * views, or shows a toast when the result is null or the call fails.
 */
package app.chips

import com.dranolio.diary.util.ToastUtil
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.article.ArticleDetailActivity

/** 加载文章详情：用网络结果填充标题/分类/作者/浏览量/发布时间/正文，标题缺失时用传入的标题 */
suspend fun loadArticleDetail(
    articleId: Long,
    activity: ArticleDetailActivity,
    fallbackTitle: String,
) {
    apiCall { fetchArticle(articleId) }
        .onSuccess { article ->
            if (article == null) {
                // A successful call can still carry null, which is reported as a toast and leaves
                // the views untouched.
                ToastUtil.showToast(activity, "\u6587\u7ae0\u4e0d\u5b58\u5728")
            } else {
                activity.binding.title.text = article.title ?: fallbackTitle
                // Null category, author or publish time become empty text and a null view count
                // becomes 0, so an article with only viewCount 12 gives three empty slots and 12
                // between the separators.
                activity.binding.meta.text = StringBuilder()
                    .append(article.category.orEmpty()).append(" · ")
                    .append(article.author.orEmpty()).append(" · ")
                    .append("\u9605\u8bfb ").append(article.viewCount ?: 0).append(" · ")
                    .append(article.publishTime.orEmpty())
                    .toString()
                activity.binding.content.text = article.content.orEmpty()
            }
        }
        .onFailure { e ->
            ToastUtil.showError(activity, e, "\u6587\u7ae0\u52a0\u8f7d\u5931\u8d25")
        }
}
