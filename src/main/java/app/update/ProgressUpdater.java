/*
 * Applies one progress report to the download dialog on the UI thread, showing a determinate bar
 * with percent and sizes when the total is known and only the downloaded size otherwise.
 */
package app.update;

import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.appcompat.app.AlertDialog;

import kotlin.ranges.RangesKt;

public final class ProgressUpdater implements Runnable {
    public final AppUpdater updater;
    public final AlertDialog dialog;
    public final long downloadedSize;
    public final LinearProgressIndicator progressBar;
    public final int progressPercent;
    public final TextView progressText;
    public final long totalSize;

    public ProgressUpdater(AlertDialog modalDialog, long totalSize, LinearProgressIndicator linearProgressIndicator, int progressPercent, TextView textView, AppUpdater appUpdater, long downloadedSize) {
        this.dialog = modalDialog;
        this.totalSize = totalSize;
        this.progressBar = linearProgressIndicator;
        this.progressPercent = progressPercent;
        this.progressText = textView;
        this.updater = appUpdater;
        this.downloadedSize = downloadedSize;
    }

    @Override
    public final void run() {
        // The dialog may have been dismissed between posting and running, so a closed dialog is
        // left untouched.
        if (this.dialog.isShowing()) {
            long total = this.totalSize;
            AppUpdater appUpdater = this.updater;
            int percent = this.progressPercent;
            TextView textView = this.progressText;
            long downloaded = this.downloadedSize;
            // A non-positive total means the length is unknown: the bar keeps its indeterminate
            // state and the text shows only the bytes read.
            if (total > 0) {
                LinearProgressIndicator linearProgressIndicator = this.progressBar;
                linearProgressIndicator.setIndeterminate(false);
                // Capped at 100 again before display; with percent 50, downloaded 1048576 and
                // total 2097152 the text gets 50, 1.0 MB and 2.0 MB.
                linearProgressIndicator.setProgressCompat(RangesKt.coerceAtMost(percent, 100), true);
                textView.setText(appUpdater.activity.getString(2131820970, new Object[]{Integer.valueOf(RangesKt.coerceAtMost(percent, 100)), AppUpdater.formatSize(downloaded), AppUpdater.formatSize(total)}));
                return;
            }
            textView.setText(appUpdater.activity.getString(2131820971, new Object[]{AppUpdater.formatSize(downloaded)}));
        }
    }
}
