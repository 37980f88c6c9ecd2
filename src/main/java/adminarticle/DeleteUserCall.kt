/*
 * Asks the admin service to delete the user with this id.
 */
package adminarticle

import com.dranolio.diary.data.ApiClient

internal suspend fun deleteUserCall(userId: Long) = ApiClient.adminService.deleteUser(userId)
