/*
 * Invoking it sends the JSON body to the service's updateExam call for the given id.
 */
package app.records

import com.google.gson.JsonObject as AiRequestBody
import com.dranolio.diary.data.ApiClient

class UpdateExamAction(private val id: Long, private val body: AiRequestBody) {
    suspend operator fun invoke() = ApiClient.service.updateExam(id, body)
}
