/*
 * Coroutine body that puts an already loaded bitmap into an ImageView. create copies the captured
 * view, URL and bitmap into a fresh instance for a new continuation, f builds one and runs it, and
 * invokeSuspend applies the bitmap.
 */
package app.dialog;

import a.a_2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import i2.g_2;
import o2.p_2;

public final class BitmapSetCoroutine extends g_2 implements p_2 {
    public final ImageView $this_loadImage;
    public final String $url;
    public final Bitmap $bitmap;

    public BitmapSetCoroutine(ImageView imageView, String str, Bitmap bitmap, g2.d_2 continuation) {
        super(2, continuation);
        this.$this_loadImage = imageView;
        this.$url = str;
        this.$bitmap = bitmap;
    }

    @Override
    public final g2.d_2 create(Object value, g2.d_2 continuation) {
        return new BitmapSetCoroutine(this.$this_loadImage, this.$url, this.$bitmap, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((BitmapSetCoroutine) create((x2.p_2) obj, (g2.d_2) obj2)).invokeSuspend(c2.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        a_2.c0($result);
        // ImageLoader2.loadImage sets the tag to the URL before launching a load and to null for
        // blank URLs, so a view reused for another image keeps its newer content.
        ImageView imageView = this.$this_loadImage;
        // Only apply the bitmap if the view still expects this URL
        if (p2.h_2.b(imageView.getTag(), this.$url)) {
            imageView.setImageBitmap(this.$bitmap);
        }
        return c2.h_2.a;
    }
}
