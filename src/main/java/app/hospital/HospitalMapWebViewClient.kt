/*
 * Blocks every navigation that the map page asks for.
 */
package app.hospital

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dranolio.diary.ui.hospital.HospitalDetailActivity

/** Keeps the static map page in place: the map page never navigates away. */
class HospitalMapWebViewClient(private val activity: HospitalDetailActivity) : WebViewClient() {
    /**
     * Returning true tells the WebView that the request is handled, so no new page loads.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = true
}
