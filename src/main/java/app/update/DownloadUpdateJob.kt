/*
 * Downloads an update APK into a temporary file while reporting progress, then moves it to its
 * final path and starts installation through AppUpdater. Both success and ordinary failure dismiss
 * the progress dialog and clear updater.downloadTask. Success also records updater.downloadedApk
 * before installApk runs.
 */
package app.update

import okhttp3.HttpUrl as p_2
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.dranolio.diary.R
import com.dranolio.diary.data.AppReleaseInfo
import java.io.File
import java.util.concurrent.CancellationException

class DownloadUpdateJob(
    private val updater: AppUpdater,
    private val client: p_2,
    private val info: AppReleaseInfo,
    private val tempFile: File,
    private val targetFile: File,
    private val dialog: AlertDialog,
    private val progressBar: LinearProgressIndicator,
    private val statusText: TextView,
) {
    suspend operator fun invoke() {
        try {
            updater.downloadApk(
                client = client,
                sha256 = info.sha256 ?: "",
                expectedSizeBytes = info.sizeBytes ?: 0L,
                tempFile = tempFile,
                listener = DownloadProgressListener(updater, dialog, progressBar, statusText),
            )
            // Removes an older file at the target path first, so the rename does not collide with
            // an existing file.
            if (targetFile.exists()) {
                targetFile.delete()
            }
            // If renameTo fails, for example across file systems, the file is copied instead and
            // the temporary copy is removed.
            if (!tempFile.renameTo(targetFile)) {
                tempFile.copyTo(targetFile)
                tempFile.delete()
            }
            dialog.dismiss()
            updater.downloadTask = null
            updater.downloadedApk = targetFile
            updater.installApk()
        } catch (error: CancellationException) {
            tempFile.delete()
            throw error
        } catch (e: Exception) {
            // Any other error removes the partial file and offers retry or browser options.
            tempFile.delete()
            dialog.dismiss()
            updater.downloadTask = null
            MaterialAlertDialogBuilder(updater.activity)

                .setTitle(R.string.update_download_failed)
                .setMessage(e.message ?: "请检查网络后重试")
                .setPositiveButton(R.string.update_retry, UpdateButtonListener(updater, info, 2))
                .setNeutralButton(R.string.update_open_browser, UpdateButtonListener(updater, info, 3))
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }
}
