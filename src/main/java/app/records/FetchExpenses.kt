/*
 * Suspend wrapper that returns the result of the service's expenses call unchanged.
 */
package app.records

import com.dranolio.diary.data.ApiClient

internal suspend fun fetchExpenses() = ApiClient.service.expenses()
