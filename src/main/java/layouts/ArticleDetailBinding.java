/*
 * Keeps the article detail screen's root layout, toolbar and three text views in final fields that
 * the constructor assigns once.
 */
package layouts;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

/** Views of the article detail screen, in id order: content, meta, title. */
public final class ArticleDetailBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final TextView content;
    public final TextView meta;
    public final TextView title;

    /**
     * The three TextView parameters share one type, so their order alone decides which field each
     * view lands in.
     */
    public ArticleDetailBinding(LinearLayout root, MaterialToolbar toolbar, TextView content, TextView meta, TextView title) {
        this.root = root;
        this.toolbar = toolbar;
        this.content = content;
        this.meta = meta;
        this.title = title;
    }
}
