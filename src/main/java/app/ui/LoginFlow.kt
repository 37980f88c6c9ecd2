/*
 * Runs a login or registration call and, when it returns a non-empty token, saves the session,
 * queues a one-off reminder sync that waits for a network connection, and opens the main screen. A
 * missing token or a failed call is only reported, and the user stays on this screen.
 */
package app.ui

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dranolio.diary.util.ToastUtil as B_2
import com.dranolio.diary.data.ApiEnvelope
import android.content.Intent
import com.dranolio.diary.data.LoginData
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.notification.ReminderSyncWorker
import com.dranolio.diary.ui.LoginActivity
import com.dranolio.diary.ui.MainActivity
import java.util.Collections
import java.util.LinkedHashSet

/** login → token → 保存 → 启动 ReminderSyncWorker → 跳首页。*/
suspend fun LoginActivity.loginFlow(
    call: suspend () -> ApiEnvelope<LoginData>,
    mode: LoginMode
) {
    // The button stays disabled while the request runs, which blocks duplicate submits, and is
    // re-enabled after apiCall returns with either outcome.
    binding.submitButton.isEnabled = false
    val result = apiCall { call() }
    binding.submitButton.isEnabled = true
    result.onSuccess { value ->
        val data = value as LoginData?
        val token = data?.token.orEmpty()
        if (token.isEmpty()) {
            B_2.V(this, "服务器未返回 token")
        } else {
            Session.INSTANCE.saveLogin(token, data?.user)
            // 一次性 ReminderSyncWorker，按唯一名称立即入队
            val work = OneTimeWorkRequest.Builder(ReminderSyncWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
            // REPLACE under a fixed unique name swaps out a pending sync on a repeat login instead
            // of queuing a second one.
            WorkManager.getInstance(this).enqueueUniqueWork("dranolio-reminder-sync-now", ExistingWorkPolicy.REPLACE, work)
            B_2.V(
                this,
                if (mode == LoginMode.REGISTER) "注册成功"
                else "登录成功"
            )
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing takes the login screen off the back stack.
            finish()
        }
    }
    result.exceptionOrNull()?.let { B_2.X(this, it, "请求失败") }


}
