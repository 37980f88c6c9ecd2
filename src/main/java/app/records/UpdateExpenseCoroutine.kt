/*
 * Suspend wrapper that passes an expense id and JSON body to the service's update call.
 */
package app.records

import com.dranolio.diary.data.ApiClient
import com.google.gson.JsonObject as AiRequestBody

internal suspend fun updateExpense(id: Long, body: AiRequestBody) =
    ApiClient.service.updateExpense(id, body)
