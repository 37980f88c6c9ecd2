/*
 * Invoking it sends the JSON body to the service's updateRecheck call for the given id.
 */
package app.records

import com.google.gson.JsonObject as AiRequestBody
import com.dranolio.diary.data.ApiClient

class UpdateRecheckAction(private val id: Long, private val body: AiRequestBody) {
    suspend operator fun invoke() = ApiClient.service.updateRecheck(id, body)
}
