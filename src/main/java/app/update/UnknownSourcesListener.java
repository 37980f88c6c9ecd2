/*
 * Handles the two buttons of the install-permission prompt built by AppUpdater.installApk, chosen
 * by action. Action 0 opens a settings screen where installs from this app can be allowed, falling
 * back to the app details screen. Any other action only resets the prompt state. Both paths clear
 * installPromptShown, so a later installApk can show the prompt again.
 */
package app.update;

import com.dranolio.diary.util.ToastUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import functional.Failure;
import functional.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class UnknownSourcesListener implements DialogInterface.OnClickListener {
    public final AppUpdater updater;

    public UnknownSourcesListener(AppUpdater appUpdater, int action) {
        this.action = action;
        this.updater = appUpdater;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                AppUpdater appUpdater = this.updater;
                appUpdater.installPromptShown = false;
                // Marked before leaving for settings, and cleared below only if no settings screen
                // could be opened.
                appUpdater.awaitingInstallPermission = true;
                Context context = appUpdater.activity;
                Uri parse = Uri.parse("package:" + context.getPackageName());
                // The per-app unknown-sources screen exists from API 26; older versions get the
                // app details screen, both opened for this package through the package: URI.
                Intent intent = Build.VERSION.SDK_INT >= 26 ? new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", parse) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", parse);
                Object result;
                try {
                    context.startActivity(intent);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Failure(th);
                }
                Throwable failure = Result.exceptionOrNull(result);
                // If the fallback also fails, the user gets a toast and stays in the app.
                if (failure != null) {
                    // fall back to the app details screen
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", parse);
                    Object fallbackResult = Unit.INSTANCE;
                    try {
                        context.startActivity(intent2);
                    } catch (Throwable th) {
                        fallbackResult = new Failure(th);
                    }
                    Throwable failure2 = Result.exceptionOrNull(fallbackResult);
                    if (failure2 != null) {
                        appUpdater.awaitingInstallPermission = false;
                        String string = context.getString(2131820979);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");

                        ToastUtil.show(context, string);
                        return;
                    }
                    return;
                }
                return;
            default:
                this.updater.installPromptShown = false;
                return;
        }
    }

    public final int action;
}
