/*
 * Shows either the privacy text or the other legal text in a WebView, chosen by the "legal_kind"
 * intent extra. onCreate inflates the layout and checks that the toolbar and the WebView exist. It
 * then sets the toolbar title and back action, reads a raw HTML resource as UTF-8 and hands the
 * string to the WebView with JavaScript turned off. A read failure leaves onCreate as the same
 * exception, after the stream has been closed.
 */
package com.dranolio.diary.ui.legal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;


import com.google.android.material.appbar.MaterialToolbar;

import documents.LegalBinding;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import com.dranolio.diary.util.CoroutineUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class LegalActivity extends AppCompatActivity {
    public LegalBinding binding;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(2131427363, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first view that was not found; with a toolbar present but no WebView it names
        // 2131231382.
        int missingId = 2131231287;
        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, 2131231287);
        if (toolbar != null) {
            missingId = 2131231382;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, 2131231382);
            if (webView != null) {
                LinearLayout root = (LinearLayout) view;
                LegalBinding binding = new LegalBinding(root, toolbar, webView);
                this.binding = binding;
                setContentView(root);

                CoroutineUtils.applyInsets(3, (MaterialToolbar) binding.toolbar, false);
                CoroutineUtils.applyEdgeInsets((LinearLayout) binding.root);

                String kind = getIntent().getStringExtra("legal_kind");
                // equals is called on the literal, so a missing extra gives false and falls to the
                // non-privacy title and resource instead of failing.
                boolean showPrivacy = "privacy".equals(kind);

                ((MaterialToolbar) binding.toolbar).setTitle(getString(showPrivacy ? 2131820738 : 2131820737));
                ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(v -> finish());

                ((WebView) binding.webView).getSettings().setJavaScriptEnabled(false);
                ((WebView) binding.webView).setWebViewClient(new WebViewClient());

                int rawResId = showPrivacy ? 2131755008 : 2131755009;

                InputStream in = getResources().openRawResource(rawResId);
                String html;
                try {
                    // The buffer starts at the larger of 8192 bytes and the stream's available()
                    // estimate, and copyTo moves data in 8192-byte chunks until the end of the
                    // stream.
                    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, in.available()));
                    ByteStreamsKt.copyTo(in, out, 8192);
                    html = new String(out.toByteArray(), Charsets.UTF_8);
                } catch (Throwable e) {
                    // On failure the stream is closed with the original exception, so a close
                    // error is attached to it as suppressed instead of replacing it, and that same
                    // exception is thrown on; the throw in front of sneakyThrow only marks the end
                    // of this branch.
                    CloseableKt.closeFinally(in, e);
                    throw sneakyThrow(e);
                }
                CloseableKt.closeFinally(in, null);

                ((WebView) binding.webView).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                return;
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    // Rethrows a failure from reading the raw resource without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
