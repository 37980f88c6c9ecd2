package adminarticle

import com.dranolio.diary.data.ApiClient

// Admin hospital deletion - removes a hospital record
// 管理员删除医院 - 删除医院记录
internal class DeleteHospitalAction(private val hospitalId: Long) {
    /**
     * Deletes by id alone and returns the service result to the caller.
     */
    suspend operator fun invoke() = ApiClient.adminService.deleteHospital(hospitalId)
}
