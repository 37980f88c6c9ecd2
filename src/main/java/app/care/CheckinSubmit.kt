/*
 * Sends a check-in for a care task built from its type and optional duration, then shows an
 * outcome toast and reloads the data, or shows an error toast on failure.
 */
package app.care

import com.dranolio.diary.data.CareTaskItem
import com.dranolio.diary.data.CheckinResult
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.util.ToastUtil

suspend fun DiaryOverviewFragment.checkinSubmit(item: CareTaskItem, durationMinutes: Int?) {
    val body = bodyOf("type" to item.type, "duration_minutes" to durationMinutes)
    apiCall { checkinCall(body) }.onSuccess { result: CheckinResult? ->
        val badges = result?.newBadges ?: emptyList()
        // New badges take precedence over the completed flag, and a null result falls through to
        // the third, target-not-reached message.
        val msg = if (badges.isNotEmpty()) {
            "打卡成功，获得勋章：${badges.joinToString("、") { b -> b.name ?: "" }}"
        } else if (result?.completed == true) "打卡成功" else "已记录，尚未达到目标时长"
        ToastUtil.showToast(this@checkinSubmit, msg)
        loadData()
    }.onFailure { ToastUtil.showError(this@checkinSubmit, it, "打卡失败") }
}
