/*
 * Turns a picked image into bytes for upload: it decodes at reduced size, compresses to JPEG,
 * frees the bitmap and returns the bytes. Any exception inside becomes null.
 */
package app.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import com.dranolio.diary.ui.profile.ProfileEditActivity
import java.io.ByteArrayOutputStream

/**
 * Reads the picked image into a JPEG (quality 88) whose longer side is at most about 512 px; null
 * when the image can't be read or decoded.
 */
internal fun avatarBytesLoader(activity: ProfileEditActivity, uri: Uri): ByteArray? = runCatching {
    val resolver = activity.contentResolver
    val bitmap = if (Build.VERSION.SDK_INT >= 28) {
        // The decoder scales down while decoding.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri), MaxSizeHeaderListener(512))
    } else {
        // A content stream can be read only once: one pass for the bounds, one for the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        // A failed bounds decode leaves both sizes at -1, so the sample size falls back to 1.
        val max = maxOf(bounds.outWidth, bounds.outHeight)
        // Example: a 2048-pixel side gives 2048 / 512 = 4, keeping every fourth pixel, so about
        // 512 pixels remain.
        val options = BitmapFactory.Options().apply { inSampleSize = if (max > 512) max / 512 else 1 }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    } ?: return null
    ByteArrayOutputStream().use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 88, out)
        // After recycle the bitmap can't be used, which is why compress comes first.
        bitmap.recycle()
        out.toByteArray()
    }
}.getOrNull()
