@file:JvmName("ChipJobs")

package app.chips

import android.text.Editable
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.hospital.searchDebounce
import com.dranolio.diary.ui.article.ArticleDetailActivity
import com.dranolio.diary.ui.hospital.HospitalListActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts the article list load in the tab's view scope. */
fun showArticleList(fragment: PhraseFragment): Job =
    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.showArticleList() }

/** Starts the AI question in the tab's view scope; the fragment keeps the job to cancel it. */
fun showAiAnswer(fragment: PhraseFragment, question: String, dialog: AlertDialog): Job =
    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.showAiAnswer(question, dialog) }

/** Starts the article detail load in the activity's scope. */
fun loadArticleDetail(activity: ArticleDetailActivity, articleId: Long, fallbackTitle: String): Job =
    activity.lifecycleScope.launch { loadArticleDetail(articleId, activity, fallbackTitle) }

/** Starts the debounced hospital search for the newest text. */
fun searchDebounce(activity: HospitalListActivity, text: Editable?): Job =
    activity.lifecycleScope.launch { activity.searchDebounce(text) }
