package documents;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;

/** Views of the legal-text screen (layout legal), looked up by LegalActivity. */
public final class LegalBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final WebView webView;

    public LegalBinding(LinearLayout root, MaterialToolbar toolbar, WebView webView) {
        this.root = root;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
