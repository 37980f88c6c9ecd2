/*
 * Invoking it sends the JSON body to the service's createExpense call.
 */
package app.records

import com.google.gson.JsonObject as AiRequestBody
import com.dranolio.diary.data.ApiClient

class CreateExpenseAction(private val body: AiRequestBody) {
    suspend operator fun invoke() = ApiClient.service.createExpense(body)
}
