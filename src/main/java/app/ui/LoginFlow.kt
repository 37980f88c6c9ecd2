package app.ui

import D0.B_2
import D0.d_2
import D0.u_2
import D0.v_2
import E0.o_2
import E0.t_2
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
    call: suspend () -> Any?,
    mode: LoginMode
) {
    // Disabled for the whole request so repeated taps cannot start a second login; re-enabled on
    // success and failure alike.
    binding.submitButton.isEnabled = false
    val result = apiCall { call() }
    binding.submitButton.isEnabled = true
    result.onSuccess { value ->
        val data = value as LoginData?
        val token = data?.token.orEmpty()
        // A null body or empty token counts as failure: nothing is saved and the user stays here.
        if (token.isEmpty()) {
            B_2.V(this, "服务器未返回 token")
        } else {
            Session.saveLogin(token, data?.user)
            // 一次性 ReminderSyncWorker，按唯一名称立即入队
            val builder = u_2(0, ReminderSyncWorker::class.java)
            (builder.b as M0.o_2).j = d_2(2, false, false, false, false, -1L, -1L, LinkedHashSet<Nothing>().toSet())
            val work = builder.b() as v_2
            o_2(t_2.a0(this), "dranolio-reminder-sync-now", 1, Collections.singletonList(work)).I()
            B_2.V(
                this,
                if (mode == LoginMode.REGISTER) "注册成功"
                else "登录成功"
            )
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing after starting the main screen keeps login off the back stack.
            finish()
        }
    }
    result.exceptionOrNull()?.let { B_2.X(this, it, "请求失败") }
}
