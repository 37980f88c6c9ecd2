/*
 * Downloads the image at the URL through a shared OkHttp client, decodes it into a bitmap and, on
 * the main thread, sets it on the view only while the view's tag still equals that URL. Any
 * network or decode exception is swallowed and leaves the view unchanged.
 */
package app.dialog

import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class ImageLoader(
    private val url: String,
    private val imageView: ImageView,
) {
    suspend fun load() {
        val bytes = try {
            val request = Request.Builder().url(url).build()
            val client = ImageLoader2.httpClient.value as okhttp3.OkHttpClient
            val response = client.newCall(request).execute()
            // An unsuccessful response gives null bytes, so decoding is skipped.
            response.use { if (it.isSuccessful) it.body?.bytes() else null }
        } catch (_: Exception) {
            return
        }

        try {
            val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            if (bitmap != null) {
                withContext(Dispatchers.Main) {
                    // Skip views that have since been bound to another image
                    if (imageView.tag == url) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }
        } catch (_: Exception) {
        }
    }
}
