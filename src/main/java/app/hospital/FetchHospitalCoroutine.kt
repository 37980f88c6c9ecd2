/*
 * Suspends on the shared API service to fetch one hospital by id.
 */
package app.hospital

import com.dranolio.diary.data.ApiClient

suspend fun fetchHospital(hospitalId: Long) =
    ApiClient.service.hospital(hospitalId)
