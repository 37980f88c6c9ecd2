/*
 * Exposes the service's logout request as a plain suspend function.
 */
package app.profile

import com.dranolio.diary.data.ApiClient

internal suspend fun requestLogout() = ApiClient.service.logout()
