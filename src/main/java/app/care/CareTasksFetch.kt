/*
 * Suspending call that fetches the care task list through ApiClient's service.
 */
package app.care

import com.dranolio.diary.data.ApiClient

suspend fun careTasksFetch() = ApiClient.service.careTasks()
