package app.dialog;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import app.ui.FragmentListFactory;

import com.dranolio.diary.data.Session;

public abstract class ImageLoader2 {
    public static final c2.f ioDispatcher$delegate = new c2.f(new FragmentListFactory(1));
    public static final C2.c_2 imageScope = x2.s_2.a(E2.d_2.d);

    public static final void loadImage(ImageView imageView, String str, int iconTint, int paddingDp) {
        // With no URL, show the placeholder icon, tinted and padded by paddingDp in pixels, e.g. 8
        // dp at density 2.0 gives 16 px.
        if (str == null || w2.e_2.h0(str)) {
            imageView.setImageTintList(ColorStateList.valueOf(F.b_2.a(imageView.getContext(), iconTint)));
            float f = imageView.getResources().getDisplayMetrics().density;
            int paddingPx = (int) (paddingDp * f);
            imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            imageView.setImageResource(2131165369);
            return;
        }
        // Clears tint and padding left behind by an earlier placeholder on the same view.
        imageView.setImageTintList(null);
        imageView.setPadding(0, 0, 0, 0);
        if (w2.e_2.h0(str)) {
            imageView.setImageResource(2131165369);
        } else {
            // The tag records which URL this view expects, so a late result for an older URL is
            // ignored.
            imageView.setTag(str);
            x2.s_2.j(imageScope, null, new ImageLoader(str, imageView, null), 3);
        }
    }

    public static final String resolveUrl(String url) {
        if (url == null || w2.e_2.h0(url)) {
            return null;
        }
        // Absolute URLs pass through unchanged, and "https" also matches this prefix. Relative
        // ones are joined to the session base URL.
        if (w2.m_2.Z(url, "http", false)) {
            return url;
        }
        String baseUrl = Session.INSTANCE.getBaseUrl();
        String base;
        if (w2.e_2.b0(baseUrl, "/api/")) {
            base = w2.e_2.q0(baseUrl, "/api/");
        } else {
            // Drop trailing '/' characters
            int end = baseUrl.length();
            while (end > 0 && baseUrl.charAt(end - 1) == '/') {
                end--;
            }
            // For example, "base//" becomes "base".
            base = baseUrl.substring(0, end);
        }
        return C2.y_2.h(base, url);
    }
}
