/*
 * Passes the question to service.askAi as a one-entry body built by bodyOf.
 */
package app.chips

import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.bodyOf

suspend fun askAi(question: String) =
    ApiClient.service.askAi(bodyOf("question" to question))
