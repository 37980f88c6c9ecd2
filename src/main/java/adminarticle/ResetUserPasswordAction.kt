package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf

// Admin password reset action - sends new password to backend
// 管理员重置密码动作 - 将新密码发送到后端
internal class ResetUserPasswordAction(
    private val userId: Long,
    private val password: String
) {
    /**
     * The password is sent in the body under the key new_password.
     */
    suspend operator fun invoke() =
        ApiClient.adminService.resetUserPassword(userId, bodyOf("new_password" to password))
}
