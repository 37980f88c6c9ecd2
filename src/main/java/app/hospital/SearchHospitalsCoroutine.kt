/*
 * Searches hospitals by keyword with the fixed arguments 1 and 50; a blank keyword becomes null.
 */
package app.hospital

import com.dranolio.diary.data.ApiClient

suspend fun searchHospitals(keyword: String) =
    ApiClient.service.hospitals(
        keyword.ifBlank { null },
        1,
        50
    )
