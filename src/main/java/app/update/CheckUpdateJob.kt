/*
 * Checks the server for a newer app version and reacts with a dialog or a toast. An automatic
 * check pauses first. The fetch result clears updater.checking, and a successful request records
 * the check time in updater.prefs. A newer release gets an update dialog whose buttons go to
 * UpdateButtonListener. Manual checks also report being up to date, an unusable response or a
 * failed request, while automatic checks stay silent in those cases.
 */
package app.update

import com.dranolio.diary.util.ToastUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dranolio.diary.R
import com.dranolio.diary.data.apiCall
import kotlinx.coroutines.delay

class CheckUpdateJob(
    private val manual: Boolean,
    private val updater: AppUpdater,
) {
    suspend operator fun invoke() {
        if (!manual) {
            // Automatic checks wait 1.8 seconds before fetching; manual checks start at once.
            delay(1800)
        }
        val result = apiCall { FetchAppVersionJob()() }
        // Cleared as soon as the fetch returns, before any dialog is shown, on both success and
        // failure.
        updater.checking = false
        // Computed up front but only used in the failed-request dialog; it falls back to a generic
        // string when the exception has no message.
        val errorMessage = result.exceptionOrNull()?.message ?: updater.activity.getString(R.string.update_check_failed)
        val info = result.getOrNull()
        if (result.isSuccess) {
            // Stored whenever the request succeeds, even if the response carries no usable
            // version.
            updater.prefs.edit().putLong("last_check_at", System.currentTimeMillis()).apply()
            // A null response or a versionCode that is missing or not positive counts as unusable:
            // manual checks get the failure toast, and automatic ones show nothing.
            if (info != null && (info.versionCode ?: 0) > 0) {
                // Example: versionCode 9 shows the update dialog, while versionCode 7 or 5 counts
                // as current.
                if ((info.versionCode ?: 0) > 7) {
                    val versionName = info.versionName.orEmpty().ifBlank { "新版本" }
                    val notes = (info.releaseNotes ?: "").trim().ifBlank { "包含体验与稳定性改进。" }
                    val sizeText = if ((info.sizeBytes ?: 0L) > 0L) {
                        "\n\n" + updater.activity.getString(R.string.update_size, AppUpdater.formatSize(info.sizeBytes ?: 0L))
                    } else {
                        ""
                    }
                    // The update is mandatory when force is true or minSupportedVersionCode
                    // exceeds 7. For example, minSupportedVersionCode 8 with force null is
                    // required, and 7 with force false is optional.
                    val required = info.force == true ||
                        (info.minSupportedVersionCode ?: 0) > 7
                    val builder = MaterialAlertDialogBuilder(updater.activity)
                        .setTitle(updater.activity.getString(R.string.update_available_title, versionName))
                        .setMessage(
                            updater.activity.getString(
                                R.string.update_available_message,
                                "1.0.6",
                                versionName,
                                notes + sizeText,
                            ),
                        )
                        .setPositiveButton(R.string.update_download, UpdateButtonListener(updater, info, 0))
                        .setNeutralButton(R.string.update_open_browser, UpdateButtonListener(updater, info, 1))
                    // A required update cannot be dismissed by back or an outside tap and offers
                    // no later button.
                    if (required) {
                        builder.setCancelable(false)
                    } else {
                        builder.setNegativeButton(R.string.update_later, null)
                    }
                    builder.show()
                } else if (manual) {
                    // Falls back to the literal 1.0.6 when the server sends a blank or missing
                    // version name.
                    MaterialAlertDialogBuilder(updater.activity)
                        .setTitle(R.string.update_latest_title)
                        .setMessage(
                            updater.activity.getString(
                                R.string.update_latest_message,
                                info.versionName.orEmpty().ifBlank { "1.0.6" },
                            ),
                        )
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
            } else if (manual) {
                ToastUtil.show(updater.activity, updater.activity.getString(R.string.update_check_failed))
            }
        } else if (manual) {
            MaterialAlertDialogBuilder(updater.activity)
                .setTitle(updater.activity.getString(R.string.update_check_failed_title))
                .setMessage(
                    updater.activity.getString(
                        R.string.update_check_failed_message,
                        errorMessage,
                    ),
                )
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}
