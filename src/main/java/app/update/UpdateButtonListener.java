/*
 * Routes a release dialog button to one of two paths by action. Values 0 and 2 download the
 * package inside the app through downloadUpdate. Value 1 and every other value open the download
 * URL externally through openDownloadUrl, which also handles a null URL.
 */
package app.update;

import android.content.DialogInterface;

import com.dranolio.diary.data.AppReleaseInfo;

public final class UpdateButtonListener implements DialogInterface.OnClickListener {
    public final AppReleaseInfo releaseInfo;
    public final AppUpdater updater;

    public UpdateButtonListener(AppUpdater appUpdater, AppReleaseInfo appReleaseInfo, int action) {
        this.action = action;
        this.updater = appUpdater;
        this.releaseInfo = appReleaseInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                this.updater.downloadUpdate(this.releaseInfo);
                return;
            case 1:
                // The URL is read from the release info at click time, not when the listener is
                // built.
                String downloadUrl = this.releaseInfo.getDownloadUrl();
                this.updater.openDownloadUrl(downloadUrl);
                return;
            case 2:
                this.updater.downloadUpdate(this.releaseInfo);
                return;
            default:
                String downloadUrl2 = this.releaseInfo.getDownloadUrl();
                this.updater.openDownloadUrl(downloadUrl2);
                return;
        }
    }

    public final int action;
}
