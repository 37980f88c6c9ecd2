/*
 * Asks the AI a question for PhraseFragment and shows the answer in a new dialog. The caller's
 * loading dialog is dismissed on both success and failure. The fragment's dialog field is cleared
 * only if it still refers to that same dialog. After that, nothing that needs the fragment runs
 * unless it is still added. The composed text is stored in answerText, and the copy button gets a
 * DialogClickListener built with code 1 and the fragment.
 */
package app.chips

import androidx.appcompat.app.AlertDialog
import app.ui.DialogClickListener
import com.dranolio.diary.util.ToastUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall

/** AI 回答：关闭加载提示，成功弹出回答与相关文章，失败提示错误 */
suspend fun PhraseFragment.showAiAnswer(question: String, dialog: AlertDialog) {
    apiCall { askAi(question) }
        .onSuccess { answer ->
            dialog.dismiss()
            // The identity check stops a different dialog, assigned to the field in the meantime,
            // from being cleared.
            if (this.dialog === dialog) this.dialog = null
            // Returning here avoids getString and requireContext, which need an attached fragment.
            if (!isAdded) return

            if (answer == null) {
                ToastUtil.showToast(this, getString(R.string.phrase_ai_failed))
                return
            }
            val refs = answer.relatedArticles ?: emptyList()
            // With answer "A", refs titled X and Y and a blank disclaimer, the text is A, a blank
            // line, the bracketed heading, then "· X" and "· Y".
            val btb = buildString {
                append(answer.answer.orEmpty())
                if (refs.isNotEmpty()) {
                    append("\n\n")
                    append("\u3010").append(getString(R.string.phrase_ai_related)).append("\u3011")
                    for (a in refs) append("\n· ").append(a.title.orEmpty())
                }
                answer.disclaimer?.takeIf { it.isNotBlank() }?.let {
                    append("\n\n").append(it)
                }
            }
            answerText = btb
            MaterialAlertDialogBuilder(requireContext()).apply {
                // A null or blank topic falls back to the default title string.
                setTitle(
                    answer.topic?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.phrase_ai_dialog_title)
                )
                setMessage(btb)
                setNegativeButton(R.string.confirm, null)
                setPositiveButton(R.string.copy_content, DialogClickListener(1, this@showAiAnswer))
            }.show()
        }
        .onFailure { e ->
            dialog.dismiss()
            if (this.dialog === dialog) this.dialog = null
            if (isAdded) {
                ToastUtil.showError(this, e, getString(R.string.phrase_ai_failed))
            }
        }
}
