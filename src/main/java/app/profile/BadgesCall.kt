/*
 * Wraps the service's badges request as a suspend function reference.
 */
package app.profile

import com.dranolio.diary.data.ApiClient

internal suspend fun badges() = ApiClient.service.badges()
