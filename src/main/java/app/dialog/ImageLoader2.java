/*
 * Static helpers for showing remote images. loadImage either shows a tinted, padded placeholder
 * for a missing URL, or clears tint and padding, tags the view with the URL and starts a load on
 * the IO-backed imageScope. resolveUrl turns a relative path into an absolute URL against the
 * session base URL.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import app.ui.FragmentListFactory;

import com.dranolio.diary.data.Session;

import androidx.core.content.ContextCompat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public abstract class ImageLoader2 {
    /**
     * Created once, on first access, from FragmentListFactory(1).
     */
    public static final Lazy httpClient = LazyKt.lazy(new FragmentListFactory(1));
    /**
     * Nothing in this class cancels this scope, so loads can outlive the view that started them.
     * The tag check in BitmapSetCoroutine keeps late results off views that were reused.
     */
    public static final CoroutineScope imageScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    public static final void loadImage(ImageView imageView, String str, int iconTint, int paddingDp) {
        if (str == null || StringsKt.isBlank(str)) {
            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), iconTint)));
            float f = imageView.getResources().getDisplayMetrics().density;
            // Converts dp to px by screen density, truncating the result. For example, 8 dp at
            // density 2.75 gives 22 px.
            int paddingPx = (int) (paddingDp * f);
            imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            imageView.setImageResource(2131165369);
            // A download still running for an earlier URL must not replace the placeholder.
            imageView.setTag(null);
            return;
        }
        imageView.setImageTintList(null);
        imageView.setPadding(0, 0, 0, 0);
        if (StringsKt.isBlank(str)) {
            imageView.setImageResource(2131165369);
        } else {
            imageView.setTag(str);
            // The launched block builds an ImageLoader for this URL and view and suspends in its
            // load.
            BuildersKt.launch(imageScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ImageLoader(str, imageView).load(cont));
        }
    }

    public static final String resolveUrl(String url) {
        if (url == null || StringsKt.isBlank(url)) {
            return null;
        }
        // Case-sensitive prefix test, so any value that starts with http, including https, is
        // returned unchanged.
        if (StringsKt.startsWith(url, "http", false)) {
            return url;
        }
        String baseUrl = Session.INSTANCE.getBaseUrl();
        String base;
        // Everything from the first /api/ onward is dropped. For example, base 'h/api/v1/' with
        // path '/p.png' gives 'h/p.png'. Without /api/, trailing slashes are trimmed instead.
        if (StringsKt.contains(baseUrl, "/api/", false)) {
            base = StringsKt.substringBefore(baseUrl, "/api/", baseUrl);
        } else {
            // Drop trailing '/' characters
            int end = baseUrl.length();
            while (end > 0 && baseUrl.charAt(end - 1) == '/') {
                end--;
            }
            base = baseUrl.substring(0, end);
        }
        // No slash is inserted between the parts, so the path must start with one: 'x' appended to
        // 'h' gives 'hx'.
        return base + url;
    }
}
