package adminarticle

import com.dranolio.diary.data.ApiClient
import com.google.gson.JsonObject as AiRequestBody

// Admin user update - modifies user data
// 管理员更新用户 - 修改用户信息
internal class UpdateUserAction(
    private val userId: Long,
    private val request: AiRequestBody
) {
    /**
     * Sends request as given to updateUser for this userId.
     */
    suspend operator fun invoke() = ApiClient.adminService.updateUser(userId, request)
}
