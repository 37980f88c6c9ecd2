/*
 * Shows the admin editor for one article. onCreate first checks that all ten required child views
 * exist, then reads an optional article id from the intent. A positive id starts a coroutine that
 * loads that article into the form; a missing, zero or negative id leaves a new form with a
 * default category and the publish switch on. The toolbar's navigation button and the save button
 * share ArticleEditClickListener, told apart by the codes 0 and 1, and start builds the intent
 * that opens this screen.
 */
package com.dranolio.diary.ui.admin;

import com.dranolio.diary.util.ToastUtil;

import databinding.ArticleEditBinding;

import adminarticle.ArticleEditClickListener;
import adminarticle.LoadArticleForEditKt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import androidx.activity.ComponentActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.dranolio.diary.util.CoroutineUtils;

public final class AdminArticleEditActivity extends ComponentActivity {

    public static final int NO_ARTICLE_ID = 0;
    public ArticleEditBinding binding;
    /**
     * Null for a new article; otherwise the positive id from the intent, which onCreate passes to
     * the loader.
     */
    public Long articleId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131427357, null, false);
        ArticleEditBinding inflated = null;
        // Lookups run in a fixed order, with missingId updated before each one. The exception
        // therefore names the first absent view, and views after it are never searched.
        int missingId = 2131230833;
        MaterialButton saveButton = (MaterialButton) ToastUtil.findChildViewById(view, 2131230833);
        if (saveButton != null) {
            missingId = 2131230933;
            TextInputEditText titleInput = (TextInputEditText) ToastUtil.findChildViewById(view, 2131230933);
            if (titleInput != null) {
                missingId = 2131230936;
                TextInputEditText secondInput = (TextInputEditText) ToastUtil.findChildViewById(view, 2131230936);
                if (secondInput != null) {
                    missingId = 2131230943;
                    TextInputEditText thirdInput = (TextInputEditText) ToastUtil.findChildViewById(view, 2131230943);
                    if (thirdInput != null) {
                        missingId = 2131230944;
                        TextInputEditText fourthInput = (TextInputEditText) ToastUtil.findChildViewById(view, 2131230944);
                        if (fourthInput != null) {
                            missingId = 2131230945;
                            TextInputEditText fifthInput = (TextInputEditText) ToastUtil.findChildViewById(view, 2131230945);
                            if (fifthInput != null) {
                                missingId = 2131231185;
                                // The scroll view is only checked for presence; it is not passed
                                // to the binding.
                                if ((ScrollView) ToastUtil.findChildViewById(view, 2131231185) != null) {
                                    missingId = 2131231245;
                                    MaterialSwitch firstSwitch = (MaterialSwitch) ToastUtil.findChildViewById(view, 2131231245);
                                    if (firstSwitch != null) {
                                        missingId = 2131231247;
                                        MaterialSwitch secondSwitch = (MaterialSwitch) ToastUtil.findChildViewById(view, 2131231247);
                                        if (secondSwitch != null) {
                                            missingId = 2131231287;
                                            MaterialToolbar toolbar = (MaterialToolbar) ToastUtil.findChildViewById(view, 2131231287);
                                            if (toolbar != null) {
                                                inflated = new ArticleEditBinding((LinearLayout) view, saveButton,
                                                        titleInput, secondInput, thirdInput, fourthInput, fifthInput,
                                                        firstSwitch, secondSwitch, toolbar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (inflated == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        setContentView(inflated.root);
        
        CoroutineUtils.applyInsets(3, binding.toolbar, false);
        LinearLayout rootView = binding.root;
        CoroutineUtils.applyEdgeToEdge(rootView);

        // 0 is the default when the extra is absent, and any value of 0 or below becomes null. So
        // start(context, 42L) edits article 42, while start(context, null) or an id of 0 or -5
        // opens a new article.
        long idExtra = getIntent().getLongExtra("article_id", 0);
        articleId = idExtra <= 0 ? null : Long.valueOf(idExtra);
        binding.toolbar.setNavigationOnClickListener(new ArticleEditClickListener(this, 0));
        binding.saveButton.setOnClickListener(new ArticleEditClickListener(this, 1));

        if (articleId != null) {
            // Runs on the lifecycle scope, so the load is cancelled if the activity is destroyed
            // before it finishes.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> LoadArticleForEditKt.loadArticleForEdit(articleId.longValue(), this, continuation));
        } else {
            // Only new articles get this default category and the publish switch turned on; an existing
            // article takes its values from the loader.
            binding.categoryInput.setText("护眼科普");
            binding.publishSwitch.setChecked(true);
        }
    }

    /** Opens the editor for the article with this id, or for a new article when the id is null. */
    public static void start(Context context, Long articleId) {
        Intent intent = new Intent(context, AdminArticleEditActivity.class);
        // Only a non-null id is put in the extras, so a new article reaches onCreate with the
        // default 0 and becomes null there.
        if (articleId != null) {
            intent.putExtra("article_id", articleId.longValue());
        }
        context.startActivity(intent);
    }
}
