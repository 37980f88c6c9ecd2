/*
 * Posts a Gson JsonObject body to the service's createCheckin endpoint and suspends until it
 * returns.
 */
package app.care

import com.google.gson.JsonObject as i_2
import com.dranolio.diary.data.ApiClient

suspend fun checkinCall(body: i_2) = ApiClient.service.createCheckin(body)
