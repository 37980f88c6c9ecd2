/*
 * Maps each click on the hospital detail screen to one action picked by a constructor code:
 * closing, dialing, opening a map app or web map, or copying name and address. All branches but
 * back read the activity's hospital, so before it is loaded the map and copy branches do nothing
 * and calling shows a toast. Map branches pass an app URI plus the hospital's marker URL to
 * openMap.
 */
package app.hospital

import com.dranolio.diary.util.ToastUtil
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dranolio.diary.R
import com.dranolio.diary.ui.hospital.HospitalDetailActivity

/**
 * One instance per control; actionType is compared against the companion constants, and any other
 * value falls through to copying.
 */
class HospitalActionListener(
    private val activity: HospitalDetailActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            ACTION_BACK ->
                activity.finish()
            ACTION_CALL -> {
                // Keeps only digits and hyphens, so "+86 010-1234" becomes "86010-1234"; a null
                // hospital or phone yields an empty string.
                val phone = activity.hospital
                    ?.phone
                    .orEmpty()
                    .filter { it.isDigit() || it == '-' }
                if (phone.isBlank()) {
                    ToastUtil.show(activity, "该医院暂未收录可拨打号码")
                } else {
                    // Starting the dial activity can throw, for example when no app handles
                    // ACTION_DIAL; the failure becomes a toast instead of a crash.
                    runCatching {
                        activity.startActivity(
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }.onFailure {
                        ToastUtil.show(activity, "无法调起拨号")
                    }
                }
            }
            ACTION_AMAP -> {
                // A missing hospital or either coordinate ends the click silently.
                val hospital = activity.hospital ?: return
                val latitude = hospital.latitude ?: return
                val longitude = hospital.longitude ?: return
                val name = hospital.name.orEmpty()
                // The name is URI-encoded so spaces or ampersands cannot break the query string.
                val uri = Uri.parse(
                    "androidamap://viewMap?sourceApplication=sampleapp&poiname=${Uri.encode(name)}" +
                        "&lat=$latitude&lon=$longitude&dev=0"
                )
                activity.openMap(uri, HospitalDetailActivity.buildMarkerUrl(hospital))
            }
            ACTION_BAIDU -> {
                val hospital = activity.hospital ?: return
                val latitude = hospital.latitude ?: return
                val longitude = hospital.longitude ?: return
                val name = hospital.name.orEmpty()
                // Latitude comes before longitude here, and coord_type declares the values as
                // GCJ-02.
                val uri = Uri.parse(
                    "baidumap://map/marker?location=$latitude,$longitude" +
                        "&title=${Uri.encode(name)}" +
                        "&content=${Uri.encode(hospital.address.orEmpty())}" +
                        "&coord_type=gcj02&src=sampleapp"
                )
                activity.openMap(uri, HospitalDetailActivity.buildMarkerUrl(hospital))
            }
            ACTION_WEB_MAP -> {
                // No coordinate check here; buildMarkerUrl receives the whole hospital, and the
                // same URL serves as both the URI and the fallback.
                val hospital = activity.hospital ?: return
                val markerUrl = HospitalDetailActivity.buildMarkerUrl(hospital)
                activity.openMap(Uri.parse(markerUrl), markerUrl)
            }
            else -> {
                val hospital = activity.hospital ?: return
                // With name and address both missing, the copied text is a single space.
                val content = "${hospital.name.orEmpty()} ${hospital.address.orEmpty()}"
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("hospital", content))
                ToastUtil.show(activity, activity.getString(R.string.copied))
            }
        }
    }

    companion object {
        const val ACTION_BACK = 0
        const val ACTION_CALL = 1
        const val ACTION_AMAP = 2
        const val ACTION_BAIDU = 3
        const val ACTION_WEB_MAP = 4
    }
}
