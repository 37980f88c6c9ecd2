/*
 * Fetches the latest app version info from the API service.
 */
package app.update

import com.dranolio.diary.data.ApiClient

class FetchAppVersionJob {
    suspend operator fun invoke() = ApiClient.service.appVersion()
}
