/*
 * Suspendable job that decodes a picked image URI, scales it so its longer side is near 512
 * pixels, and compresses it to JPEG bytes. It returns null when decoding yields no bitmap or
 * anything throws. On API 28 and later, ImageDecoder decodes with MaxSizeHeaderListener setting
 * the target size. Older versions use BitmapFactory in two passes: a bounds-only read picks a
 * sample size, then a second stream is decoded. create copies the activity and URI into a fresh
 * instance, and invoke runs that instance's invokeSuspend with Unit.
 */
package app.profile;

import suspend.CoroutineBase;

import functions.SuspendFunction2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;

import com.dranolio.diary.ui.profile.ProfileEditActivity;

import continuation.Continuation;
import functional.Failure;
import functional.Unit;

import closeables.Closeables;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the picked image URI into a downscaled JPEG byte array, or null on failure.
 */
public final class AvatarBytesLoader extends CoroutineBase
        implements SuspendFunction2 {
    public final ProfileEditActivity activity;
    public final Uri uri;

    public AvatarBytesLoader(ProfileEditActivity activity, Uri uri, Continuation continuation) {
        // Passes 2, matching the two-argument invoke, together with the continuation to resume.
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AvatarBytesLoader(activity, uri, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AvatarBytesLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result is a failure, it is rethrown before any work starts.
        CoroutineUtils.throwOnFailure(result);
        int i = ProfileEditActivity.ZERO;
        Context context = activity;
        Object outcome;
        try {
            Bitmap bitmap;
            // ImageDecoder is only available from API 28.
            if (Build.VERSION.SDK_INT >= 28) {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.getContentResolver(), uri),
                        new MaxSizeHeaderListener(512));
            } else {
                // First pass only reads the bounds to choose a sample size.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Each pass opens its own stream, because the bounds read consumes the first one.
                InputStream boundsStream = context.getContentResolver().openInputStream(uri);
                if (boundsStream != null) {
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, bounds);
                    } catch (Throwable t) {
                        // Closes the stream with the pending throwable attached, then rethrows it
                        // to the outer catch.
                        Closeables.closeFinally(boundsStream, t);
                        throw t;
                    }
                    Closeables.closeFinally(boundsStream, null);
                }
                // If the first stream could not be opened, the bounds stay at zero and no sampling
                // is applied.
                int max = Math.max(bounds.outWidth, bounds.outHeight);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Integer division gives a coarse factor. A 3000x2000 image gets 3000/512 = 5, so
                // the result is not exactly 512 on its longer side.
                options.inSampleSize = max > 512 ? max / 512 : 1;
                InputStream stream = context.getContentResolver().openInputStream(uri);
                // A null stream leaves bitmap null, which makes the method return null below.
                if (stream == null) {
                    bitmap = null;
                } else {
                    try {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    } catch (Throwable t) {
                        Closeables.closeFinally(stream, t);
                        throw t;
                    }
                    Closeables.closeFinally(stream, null);
                }
            }
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                // Uses JPEG quality 88. The bitmap is recycled right after compressing because
                // only the bytes are kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 88, output);
                bitmap.recycle();
                outcome = output.toByteArray();
            } catch (Throwable t) {
                Closeables.closeFinally(output, t);
                throw t;
            }
            Closeables.closeFinally(output, null);
        } catch (Throwable e) {
            outcome = CoroutineUtils.createFailure(e);
        }
        // Callers only ever see bytes or null, never the failure itself.
        return outcome instanceof Failure ? null : (byte[]) outcome;
    }
}
