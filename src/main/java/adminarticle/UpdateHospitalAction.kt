package adminarticle

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Hospital
import com.google.gson.JsonObject as AiRequestBody

// Admin hospital update - modifies existing hospital info
// 管理员更新医院 - 修改已有医院信息
internal class UpdateHospitalAction(
    private val hospital: Hospital,
    private val request: AiRequestBody
) {
    /**
     * Only hospital.id is read here; the new values travel in request.
     */
    suspend operator fun invoke() = ApiClient.adminService.updateHospital(hospital.id ?: 0L, request)
}
