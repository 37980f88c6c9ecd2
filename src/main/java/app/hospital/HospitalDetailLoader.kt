/*
 * Fetches one hospital, stores it on the detail activity and fills the bound views from it, using
 * placeholders for missing text. When both coordinates exist, it renders a static map in the
 * WebView from an inline HTML page whose script lays out tiles around the point, and it enables
 * three bound controls; otherwise it hides the map and disables them. A null result or a failed
 * call only shows a toast, leaving earlier state untouched.
 */
package app.hospital

import com.dranolio.diary.util.ToastUtil
import android.graphics.Color
import android.view.View
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.hospital.HospitalDetailActivity
import org.json.JSONObject
import java.util.Locale

suspend fun loadHospitalDetail(hospitalId: Long, activity: HospitalDetailActivity) {
    // The value from apiCall offers onSuccess and onFailure; a failure only shows an error toast.
    apiCall { fetchHospital(hospitalId) }
        .onSuccess { hospital ->
            if (hospital == null) {
                ToastUtil.show(activity, "医院信息不存在")
                return
            }
            // Stored before any view work so the click listener can read it; a null result above
            // never overwrites an earlier value.
            activity.hospital = hospital
            val binding = activity.binding
            val name = hospital.name.orEmpty()
            binding.l.text = name
            // A blank name falls back to the map title string resource.
            binding.f.title = name.ifBlank { activity.getString(R.string.hospital_map_title) }
            // Nulls and blanks are dropped before joining, so level "A", a null city and no
            // departments give just "A"; empty departments turn into null via ifBlank.
            binding.k.text = listOf(
                hospital.level,
                hospital.city,
                hospital.departments.orEmpty().joinToString("、").ifBlank { null }
            ).filterNotNull().filter { !it.isBlank() }.joinToString(" · ")
            binding.i.apply {
                // Shown only when the distance is known, with one decimal under a fixed locale, so
                // 2.36 reads as 2.4.
                if (hospital.distanceKm != null) {
                    visibility = View.VISIBLE
                    text = activity.getString(
                        R.string.hospital_distance_km,
                        String.format(Locale.CHINA, "%.1f", hospital.distanceKm)
                    )
                } else {
                    visibility = View.GONE
                }
            }
            // An absent address, phone or tags shows "--"; the description stays empty instead.
            binding.g.text = hospital.address.orEmpty().ifBlank { "--" }
            binding.m.text = hospital.phone.orEmpty().ifBlank { "--" }
            binding.n.text = hospital.tags.orEmpty().joinToString("、").ifBlank { "--" }
            binding.h.text = hospital.description.orEmpty()

            val latitude = hospital.latitude
            val longitude = hospital.longitude
            // Both coordinates must be present; a single missing one takes the no-map path.
            if (latitude != null && longitude != null) {
                binding.j.visibility = View.GONE
                val hospitalName = hospital.name.orEmpty()
                // 用高德瓦片拼出静态地图，瓦片失败时退回 OpenStreetMap
                binding.o.apply {
                    // JavaScript is required since the page draws every tile from its script.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = false
                    settings.loadsImagesAutomatically = true
                    settings.mixedContentMode = 2 // MIXED_CONTENT_COMPATIBILITY_MODE
                    setBackgroundColor(Color.parseColor("#E9EEF2"))
                    webViewClient = HospitalMapWebViewClient(activity)
                    // The script projects the point with Web Mercator at zoom 15 (2^15 tiles of
                    // 256 px per side) and places a 5 by 5 block of tiles around its tile, offset
                    // so the point sits at the view centre; longitude 0 gives pixel x 4194304 in
                    // tile 16384. Subdomains rotate as (x+y)%4+1, each failed tile retries once
                    // from OpenStreetMap, and after 3.5 s a hint appears if more than six failed
                    // and none loaded. The name is quoted by JSONObject.quote into a JS string and
                    // HTML-escaped by esc before insertion.
                    loadDataWithBaseURL("https://amap.com", """
            <!DOCTYPE html><html><head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=3.0">
            <style>html,body{margin:0;padding:0;height:100%;background:#e9eef2}
            #tip{position:absolute;left:0;right:0;bottom:6px;text-align:center;font:11px sans-serif;color:#5B7A76}</style>
            </head><body>
            <div id="map" style="position:absolute;inset:0;overflow:hidden"></div>
            <div id="tip"></div>
            <script>
            var LAT=${latitude}, LNG=${longitude}, Z=15, T=256, failed=0, loaded=0, NAME=${JSONObject.quote(hospitalName)};
            function esc(s){ return String(s).replace(/[&<>"']/g, function(c){
              return {'&':'&amp;','<':'&lt;','>':'&gt;','"':'&quot;',"'":'&#39;'}[c]; }); }
            function render(){
              var W = window.innerWidth || document.documentElement.clientWidth || 360;
              var H = window.innerHeight || document.documentElement.clientHeight || 260;
              var n = Math.pow(2, Z);
              var px = (LNG + 180) / 360 * n * T;
              var py = (1 - Math.log(Math.tan(LAT * Math.PI / 180) + 1 / Math.cos(LAT * Math.PI / 180)) / Math.PI) / 2 * n * T;
              var tx = Math.floor(px / T), ty = Math.floor(py / T), html = '';
              for (var dx = -2; dx <= 2; dx++) {
                for (var dy = -2; dy <= 2; dy++) {
                  var x = tx + dx, y = ty + dy, s = (x + y) % 4 + 1;
                  var url = 'https://webrd0' + s + '.is.autonavi.com/appmaptile?lang=zh_cn&size=1&scale=1&style=8&x=' + x + '&y=' + y + '&z=' + Z;
                  html += '<img src="' + url + '" onload="loaded++" onerror="failed++;fix(this,' + x + ',' + y + ')" style="position:absolute;left:' + (x * T - px + W / 2) + 'px;top:' + (y * T - py + H / 2) + 'px;width:256px;height:256px">';
                }
              }
              html += '<div style="position:absolute;left:' + (W / 2 - 10) + 'px;top:' + (H / 2 - 24) + 'px;width:20px;height:20px;border-radius:50%;background:#0E7490;border:3px solid #fff;box-shadow:0 2px 6px rgba(0,0,0,.35)"></div>';
              html += '<div style="position:absolute;left:0;right:0;top:' + (H / 2 + 10) + 'px;text-align:center;font:12px sans-serif;color:#134E4A;text-shadow:0 1px 3px #fff">' + esc(NAME) + '</div>';
              document.getElementById('map').innerHTML = html;
            }
            function fix(img, x, y){
              // 高德瓦片失败时退回 OpenStreetMap
              if (img.dataset.fixed) return;
              img.dataset.fixed = '1';
              img.src = 'https://tile.openstreetmap.org/' + Z + '/' + x + '/' + y + '.png';
            }
            function check(){
              if (failed > 6 && loaded === 0) {
                document.getElementById('tip').innerHTML = '地图瓦片加载失败，可点下方「网页地图」查看';
              }
            }
            window.addEventListener('load', function(){ render(); setTimeout(check, 3500); });
            window.addEventListener('resize', render);
            if (document.readyState === 'complete') { render(); setTimeout(check, 3500); }
            </script></body></html>
        """.trimIndent(), "text/html", "UTF-8", null)
                }
                binding.b.isEnabled = true
                binding.c.isEnabled = true
                binding.e.isEnabled = true
            } else {
                binding.j.text = "该医院暂无坐标信息"
                binding.o.visibility = View.GONE
                binding.b.isEnabled = false
                binding.c.isEnabled = false
                binding.e.isEnabled = false
            }
        }
        .onFailure { e ->
            ToastUtil.showError(activity, e, "医院信息加载失败")
        }
}
