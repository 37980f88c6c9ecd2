/*
 * Returns the raw statistics response as Any; exceptions are not caught here.
 */
package app.profile

import com.dranolio.diary.data.ApiClient

internal suspend fun meStatisticsCall(): Any = ApiClient.service.meStatistics()
