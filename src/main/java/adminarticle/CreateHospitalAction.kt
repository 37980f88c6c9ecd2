package adminarticle

import com.dranolio.diary.data.ApiClient
import com.google.gson.JsonObject as AiRequestBody

// Admin hospital creation - adds new hospital entry
// 管理员添加医院 - 创建新的医院记录
internal class CreateHospitalAction(private val request: AiRequestBody) {
    /**
     * The request body is passed unchanged to createHospital on the admin service.
     */
    suspend operator fun invoke() = ApiClient.adminService.createHospital(request)
}
