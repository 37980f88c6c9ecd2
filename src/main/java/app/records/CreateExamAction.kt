/*
 * Invoking it sends the JSON body to the service's createExam call.
 */
package app.records

import com.google.gson.JsonObject as AiRequestBody
import com.dranolio.diary.data.ApiClient

class CreateExamAction(private val body: AiRequestBody) {
    suspend operator fun invoke() = ApiClient.service.createExam(body)
}
