/*
 * Receives download progress as boxed percent, bytes read and declared total, in the order
 * ApkDownloadTask passes them. It forwards them to the UI thread as a ProgressUpdater bound to the
 * same dialog, bar and text. Reports are dropped once the activity is finishing or destroyed, so
 * no view work is queued for a closing screen.
 */
package app.update;

import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

public final class DownloadProgressListener implements Function3 {
    public final TextView progressText;
    public final AlertDialog dialog;
    public final AppUpdater updater;
    public final LinearProgressIndicator progressBar;

    public DownloadProgressListener(AppUpdater appUpdater, AlertDialog modalDialog, LinearProgressIndicator linearProgressIndicator, TextView textView) {
        this.updater = appUpdater;
        this.dialog = modalDialog;
        this.progressBar = linearProgressIndicator;
        this.progressText = textView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int intValue = ((Number) obj).intValue();
        long longValue = ((Number) obj2).longValue();
        long longValue2 = ((Number) obj3).longValue();
        AlertDialog modalDialog = this.dialog;
        AppUpdater appUpdater = this.updater;
        if (!appUpdater.activity.isFinishing() && !appUpdater.activity.isDestroyed()) {
            // runOnUiThread runs the updater at once when already on the UI thread and posts it
            // otherwise.
            appUpdater.activity.runOnUiThread(new ProgressUpdater(modalDialog, longValue2, this.progressBar, intValue, this.progressText, this.updater, longValue));
        }
        return Unit.INSTANCE;
    }
}
