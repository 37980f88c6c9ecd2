/*
 * Queries hospitals around a point with the fixed arguments "distance", 1 and 50; a blank keyword
 * is sent as null.
 */
package app.hospital

import com.dranolio.diary.data.ApiClient

suspend fun nearbyHospitals(latitude: Double, longitude: Double, keyword: String) =
    ApiClient.service.hospitals(
        latitude,
        longitude,
        keyword.ifBlank { null },
        "distance",
        1,
        50
    )
