/*
 * Click handler for the article edit screen: mode 0 closes it, and any other mode checks the form,
 * builds a JSON body from seven fields and saves it in a coroutine tied to the activity's
 * lifecycle. Title and content must not be empty after trimming. Summary, category and tags may be
 * left empty, which gives an empty summary, a default category and an empty tag array. The save
 * button is turned off before the launch, and nothing here turns it back on.
 */
package adminarticle;

import android.text.Editable;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dranolio.diary.data.ModelsKt;
import com.dranolio.diary.ui.admin.AdminArticleEditActivity;
import com.dranolio.diary.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import databinding.ArticleEditBinding;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ArticleEditClickListener
implements View.OnClickListener {
    public final int mode;
    public final AdminArticleEditActivity activity;

    public ArticleEditClickListener(AdminArticleEditActivity adminArticleEditActivity, int n8) {
        this.mode = n8;
        this.activity = adminArticleEditActivity;
    }

    @Override
    public final void onClick(View view) {
        AdminArticleEditActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int noArticleId = AdminArticleEditActivity.NO_ARTICLE_ID;
                activity.finish();
                return;
            }
            default: {
                ArticleEditBinding binding = activity.binding;
                // binding is a late-initialised property, so reading it before it is set throws
                // UninitializedPropertyAccessException; it is read again and checked before each
                // field.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable titleText = binding.titleInput.getText();
                String titleRaw;
                String title;
                // A null Editable gives null and then the empty string below, so title is never
                // null; outer whitespace is stripped, so "  Eye care " becomes "Eye care".
                if (titleText != null && (titleRaw = titleText.toString()) != null) {
                    title = StringsKt.trim(titleRaw).toString();
                } else {
                    title = null;
                }
                String empty = "";
                if (title == null) {
                    title = "";
                }
                binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable contentText = binding.contentInput.getText();
                String contentRaw;
                String content;
                if (contentText != null && (contentRaw = contentText.toString()) != null) {
                    content = StringsKt.trim(contentRaw).toString();
                } else {
                    content = null;
                }
                if (content == null) {
                    content = "";
                }
                // Title is checked before content, so when both are empty only the title toast
                // shows; a title of nothing but spaces counts as empty because it was trimmed.
                if (title.length() == 0) {
                    ToastUtil.show(activity, "\u8bf7\u586b\u5199\u6807\u9898");
                } else if (content.length() == 0) {
                    ToastUtil.show(activity, "\u8bf7\u586b\u5199\u6b63\u6587");
                } else {
                    Pair titlePair = new Pair("title", title);
                    Pair contentPair = new Pair("content", content);
                    binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable summaryText = binding.summaryInput.getText();
                    String summaryRaw;
                    String summaryTrimmed;
                    if (summaryText != null && (summaryRaw = summaryText.toString()) != null) {
                        summaryTrimmed = StringsKt.trim(summaryRaw).toString();
                    } else {
                        summaryTrimmed = null;
                    }
                    // An empty summary is still sent, as an empty string, not left out of the
                    // body.
                    String summary = summaryTrimmed == null ? "" : summaryTrimmed;
                    Pair summaryPair = new Pair("summary", summary);
                    binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable categoryText = binding.categoryInput.getText();
                    String categoryRaw;
                    String categoryTrimmed;
                    if (categoryText != null && (categoryRaw = categoryText.toString()) != null) {
                        categoryTrimmed = StringsKt.trim(categoryRaw).toString();
                    } else {
                        categoryTrimmed = null;
                    }
                    if (categoryTrimmed == null) {
                        categoryTrimmed = "";
                    }
                    // A blank category falls back to the default one
                    String category = StringsKt.isBlank(categoryTrimmed) ? "\u62a4\u773c\u79d1\u666e" : categoryTrimmed;
                    Pair categoryPair = new Pair("category", category);
                    binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable tagsText = binding.tagsInput.getText();
                    String tagsRaw;
                    String tagsTrimmed;
                    if (tagsText != null && (tagsRaw = tagsText.toString()) != null) {
                        tagsTrimmed = StringsKt.trim(tagsRaw).toString();
                    } else {
                        tagsTrimmed = null;
                    }
                    // Missing tag text falls back to the empty string so the blank check below can
                    // catch it.
                    String tags = tagsTrimmed != null ? tagsTrimmed : empty;
                    // Tags are split on commas with the spaces around them removed, so "a , b,c"
                    // gives ["a","b","c"], and Gson turns the array into a JSON array. Blank input
                    // skips the split, which would otherwise give [""]. A trailing comma adds no
                    // element, but a leading one adds an empty first tag.
                    Pair tagsPair = new Pair("tags", new Gson().toJsonTree(StringsKt.isBlank(tags) ? new String[0] : tags.split("\\s*,\\s*")));
                    binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The publish switch sets status to published when on and to draft when off.
                    String status = binding.publishSwitch.isChecked() ? "published" : "draft";
                    Pair statusPair = new Pair("status", status);
                    binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Pair[] pairs = new Pair[7];
                    // is_top is sent as the integer 1 or 0, not as a boolean.
                    Integer isTop = binding.topSwitch.isChecked() ? 1 : 0;
                    Pair isTopPair = new Pair("is_top", isTop);
                    pairs[0] = titlePair;
                    pairs[1] = contentPair;
                    pairs[2] = summaryPair;
                    pairs[3] = categoryPair;
                    pairs[4] = tagsPair;
                    pairs[5] = statusPair;
                    pairs[6] = isTopPair;
                    // bodyOf receives all seven pairs, in the fixed order set above, and returns
                    // the JSON body for the request.
                    JsonObject body = ModelsKt.bodyOf(pairs);
                    binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Turned off before the launch so that further taps can't start a second save
                    // of the same body.
                    binding.saveButton.setEnabled(false);
                    // The coroutine runs in the activity's lifecycle scope, so it is cancelled
                    // when the activity is destroyed; saveArticle receives the activity and the
                    // finished body.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> SaveArticleKt.saveArticle(activity, body, continuation));
                }
                return;
            }
        }
    }
}
