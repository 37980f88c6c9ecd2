/*
 * Runs the article detail screen: it inflates the layout, checks that each required child view
 * exists, and builds the binding from them. It then fills the toolbar and title and passes the
 * intent's id and title to ChipJobs.loadArticleDetail. A missing view ends in an exception that
 * names its resource. A missing or non-positive id shows a toast and closes the screen before any
 * load starts.
 */
package com.dranolio.diary.ui.article;

import com.dranolio.diary.util.ToastUtil;

import layouts.ArticleDetailBinding;

import app.chips.ChipJobs;

import com.dranolio.diary.util.CoroutineUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;


// ============================================================
// 科普详情页
// ============================================================
@SuppressWarnings({"ExtractMethodRecommender", "FieldCanBeLocal", "DataFlowIssue", "deprecation", "unused"})
public final class ArticleDetailActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    public ArticleDetailBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131427359, null, false);
        // 记录当前查找的视图 ID，缺失时用于报错
        int missingId = 2131231287;
        // missingId is updated before each search, so a break leaves the id of the first view not
        // found. For example, if the toolbar is found but the content text is not, the exception
        // reports 2131231314.
        lookup:
        {
            MaterialToolbar toolbar = (MaterialToolbar) ToastUtil.findChildViewById(view, 2131231287);
            if (toolbar == null) break lookup;
            missingId = 2131231314;
            TextView contentText = (TextView) ToastUtil.findChildViewById(view, 2131231314);
            if (contentText == null) break lookup;
            missingId = 2131231335;
            TextView titleText = (TextView) ToastUtil.findChildViewById(view, 2131231335);
            if (titleText == null) break lookup;
            missingId = 2131231362;
            TextView metaText = (TextView) ToastUtil.findChildViewById(view, 2131231362);
            if (metaText == null) break lookup;

            // The inflated top view must be a LinearLayout, or this cast throws.
            LinearLayout root = (LinearLayout) view;
            binding = new ArticleDetailBinding(root, toolbar, contentText, titleText, metaText);
            setContentView(root);

            CoroutineUtils.applyToolbarInsets(3, (MaterialToolbar) binding.toolbar, false);

            CoroutineUtils.applyRootInsets((LinearLayout) binding.root);

            ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(v -> finish());

            // A missing extra reads as 0, which fails the check below just like an invalid id.
            long articleId = getIntent().getLongExtra("article_id", 0);
            String articleTitle = getIntent().getStringExtra("article_title");
            // An absent title becomes an empty string, so neither setText nor the loader receives
            // null.
            if (articleTitle == null) {
                articleTitle = "";
            }

            ((TextView) binding.title).setText(articleTitle);
            ((MaterialToolbar) binding.toolbar).setTitle("\u79d1\u666e\u8be6\u60c5");

            // This check runs after the screen is set up, and the return skips both the load and
            // the throw after the block.
            if (articleId <= 0) {
                ToastUtil.showToast(this, "\u6587\u7ae0\u4e0d\u5b58\u5728");
                finish();
                return;
            }

            ChipJobs.loadArticleDetail(
                ArticleDetailActivity.this, articleId, articleTitle
            );
            return;
        }
        // This line is reached only through a break. getResourceName turns the recorded id into a
        // readable name and throws itself if the id is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
