/*
 * Thin suspend wrapper that passes a JSON body to the service's surgery-create call.
 */
package app.records

import com.dranolio.diary.data.ApiClient
import com.google.gson.JsonObject as AiRequestBody

internal suspend fun createSurgery(body: AiRequestBody) = ApiClient.service.createSurgery(body)
