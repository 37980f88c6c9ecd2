package adminarticle;

import android.text.Editable;
import android.view.View;

import androidx.lifecycle.P_2;

import com.dranolio.diary.data.ModelsKt;
import com.dranolio.diary.ui.admin.AdminArticleEditActivity;

import databinding.ArticleEditBinding;

/**
 * Mode 0 closes the editor; any other mode validates the form and saves the article.
 */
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
                if (binding == null) {
                    p2.h_2.i("binding");
                    throw null;
                }
                Editable titleText = binding.titleInput.getText();
                String titleRaw;
                String title;
                // Null editable text is treated as an empty string, for this field and every later
                // one.
                if (titleText != null && (titleRaw = titleText.toString()) != null) {
                    title = w2.e_2.s0(titleRaw).toString();
                } else {
                    title = null;
                }
                String empty = "";
                if (title == null) {
                    title = "";
                }
                binding = activity.binding;
                if (binding == null) {
                    p2.h_2.i("binding");
                    throw null;
                }
                Editable contentText = binding.contentInput.getText();
                String contentRaw;
                String content;
                if (contentText != null && (contentRaw = contentText.toString()) != null) {
                    content = w2.e_2.s0(contentRaw).toString();
                } else {
                    content = null;
                }
                if (content == null) {
                    content = "";
                }
                // Title is checked before content, so only one message is shown, and nothing is
                // sent while either is empty.
                if (title.length() == 0) {
                    D0.B_2.V(activity, "\u8bf7\u586b\u5199\u6807\u9898");
                } else if (content.length() == 0) {
                    D0.B_2.V(activity, "\u8bf7\u586b\u5199\u6b63\u6587");
                } else {
                    c2.c_2 titlePair = new c2.c_2("title", title);
                    c2.c_2 contentPair = new c2.c_2("content", content);
                    binding = activity.binding;
                    if (binding == null) {
                        p2.h_2.i("binding");
                        throw null;
                    }
                    // Summary and tags are not checked and may be sent empty.
                    Editable summaryText = binding.summaryInput.getText();
                    String summaryRaw;
                    String summaryTrimmed;
                    if (summaryText != null && (summaryRaw = summaryText.toString()) != null) {
                        summaryTrimmed = w2.e_2.s0(summaryRaw).toString();
                    } else {
                        summaryTrimmed = null;
                    }
                    String summary = summaryTrimmed == null ? "" : summaryTrimmed;
                    c2.c_2 summaryPair = new c2.c_2("summary", summary);
                    binding = activity.binding;
                    if (binding == null) {
                        p2.h_2.i("binding");
                        throw null;
                    }
                    Editable categoryText = binding.categoryInput.getText();
                    String categoryRaw;
                    String categoryTrimmed;
                    if (categoryText != null && (categoryRaw = categoryText.toString()) != null) {
                        categoryTrimmed = w2.e_2.s0(categoryRaw).toString();
                    } else {
                        categoryTrimmed = null;
                    }
                    if (categoryTrimmed == null) {
                        categoryTrimmed = "";
                    }
                    // A blank category falls back to the default one
                    String category = w2.e_2.h0(categoryTrimmed) ? "\u62a4\u773c\u79d1\u666e" : categoryTrimmed;
                    c2.c_2 categoryPair = new c2.c_2("category", category);
                    binding = activity.binding;
                    if (binding == null) {
                        p2.h_2.i("binding");
                        throw null;
                    }
                    Editable tagsText = binding.tagsInput.getText();
                    String tagsRaw;
                    String tagsTrimmed;
                    if (tagsText != null && (tagsRaw = tagsText.toString()) != null) {
                        tagsTrimmed = w2.e_2.s0(tagsRaw).toString();
                    } else {
                        tagsTrimmed = null;
                    }
                    String tags = tagsTrimmed != null ? tagsTrimmed : empty;
                    c2.c_2 tagsPair = new c2.c_2("tags", tags);
                    binding = activity.binding;
                    if (binding == null) {
                        p2.h_2.i("binding");
                        throw null;
                    }
                    // The switch maps to the status string "published" or "draft".
                    String status = binding.publishSwitch.isChecked() ? "published" : "draft";
                    c2.c_2 statusPair = new c2.c_2("status", status);
                    binding = activity.binding;
                    if (binding == null) {
                        p2.h_2.i("binding");
                        throw null;
                    }
                    // Seven fields in a fixed order: title, content, summary, category, tags,
                    // status, is_top.
                    c2.c_2[] pairs = new c2.c_2[7];
                    // is_top is sent as the integer 1 or 0, not as a boolean.
                    Integer isTop = binding.topSwitch.isChecked() ? 1 : 0;
                    c2.c_2 isTopPair = new c2.c_2("is_top", isTop);
                    pairs[0] = titlePair;
                    pairs[1] = contentPair;
                    pairs[2] = summaryPair;
                    pairs[3] = categoryPair;
                    pairs[4] = tagsPair;
                    pairs[5] = statusPair;
                    pairs[6] = isTopPair;
                    D1.i_2 body = ModelsKt.bodyOf(pairs);
                    binding = activity.binding;
                    if (binding == null) {
                        p2.h_2.i("binding");
                        throw null;
                    }
                    // Disabled before the save starts so repeated taps cannot start a second save.
                    // This handler never re-enables it.
                    binding.saveButton.setEnabled(false);
                    x2.s_2.j(P_2.e(activity), null, new SaveArticle(activity, body, null), 3);
                }
                return;
            }
        }
    }
}
