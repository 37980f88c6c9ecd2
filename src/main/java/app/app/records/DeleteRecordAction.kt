package app.records

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import util.ToastUtil

internal suspend fun MedicalRecordFragment.deleteRecord(record: ChecklistRecord) {
    // Any kind other than the four named, including an unknown one, is deleted through the expense
    // endpoint.
    val result = when (record.kind) {
        "surgery" -> apiCall { ApiClient.service.deleteSurgery(record.recordId) }
        "exam" -> apiCall { ApiClient.service.deleteExam(record.recordId) }
        "recheck" -> apiCall { ApiClient.service.deleteRecheck(record.recordId) }
        "medication" -> apiCall { ApiClient.service.deleteMedication(record.recordId) }
        else -> apiCall { ApiClient.service.deleteExpense(record.recordId) }
    }
    if (result.isFailure) {
        // A failure without an exception returns silently, with no toast or reload.
        ToastUtil.showError(this, result.exceptionOrNull() ?: return, "删除失败")
    } else {
        ToastUtil.showToast(this, "已删除")
        reloadRecords()
    }
}
