/*
 * Clears installPromptShown whenever the install-permission prompt closes, however it closes, so
 * installApk may show it again.
 */
package app.update;

import android.content.DialogInterface;

public final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    public final AppUpdater updater;

    public UpdateDismissListener(AppUpdater appUpdater) {
        this.updater = appUpdater;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.updater.installPromptShown = false;
    }
}
