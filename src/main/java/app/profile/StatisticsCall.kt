/*
 * Exposes the service's statistics request as a suspend function reference.
 */
package app.profile

import com.dranolio.diary.data.ApiClient

internal suspend fun statistics() = ApiClient.service.meStatistics()
