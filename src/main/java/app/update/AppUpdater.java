/*
 * Coordinates the in-app update flow for the activity: checking for a release, downloading its
 * package with a progress dialog, and handing the file to the system installer. checkForUpdate and
 * downloadUpdate validate state or input, then launch CheckUpdateJob or DownloadUpdateJob on the
 * activity's lifecycle scope. downloadApk runs DownloadApkKt.fetchApk on the IO dispatcher. The
 * public mutable fields hold shared state: a check in progress, the downloaded file, the current
 * dialog, and the install-prompt flags that UnknownSourcesListener and UpdateDismissListener
 * change. installApk needs downloadedApk set before launchInstaller can do anything.
 */
package app.update;

import com.dranolio.diary.util.ToastUtil;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dranolio.diary.data.AppReleaseInfo;
import com.dranolio.diary.ui.MainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.EmptyCoroutineContext;



import functional.Result;
import kotlin.Unit;

import functional.Failure;

import kotlin.jvm.internal.Intrinsics;







import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AppUpdater {
    public final MainActivity activity;
    public boolean awaitingInstallPermission;
    public boolean checking;
    public final OkHttpClient client;
    public AlertDialog dialog;
    /** The running download, set by downloadUpdate and cleared by DownloadUpdateJob when it ends. */
    public Job downloadTask;
    public File downloadedApk;
    public boolean installPromptShown;
    public final SharedPreferences prefs;

    /**
     * Reads preferences from a private file (mode 0) and builds one HTTP client reused for every
     * request, with 20 s connect and 60 s read timeouts and redirects followed, including ones
     * that switch between http and https.
     */
    public AppUpdater(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.prefs = mainActivity.getSharedPreferences("acme_update", 0);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        builder.connectTimeout(20L, timeUnit);
        builder.readTimeout(60L, timeUnit);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        this.client = new OkHttpClient(builder);
    }

    /**
     * Suspends the caller's coroutine while fetchApk runs on the IO dispatcher, so blocking
     * network and file work stays off the main thread; it returns the suspension marker when
     * withContext suspends and the unit value once done.
     */
    public static final Object downloadApk(AppUpdater appUpdater, HttpUrl url, String expectedSha256, long expectedSize, File file, DownloadProgressListener progressListener, Continuation job) {
        appUpdater.getClass();
        Object o = BuildersKt.withContext(Dispatchers.getIO(), (s, c) -> { DownloadApkKt.fetchApk(appUpdater, url, expectedSha256, expectedSize, file, progressListener); return Unit.INSTANCE; }, job);
        return o == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? o : Unit.INSTANCE;
    }

    /**
     * Scales by powers of 1024, with a dot decimal separator from the fixed locale: 1572864 gives
     * 1.5 MB, 1536 gives 2 KB because %.0f rounds half up, and 500 gives 500 B.
     */
    public static String formatSize(long bytes) {
        if (bytes >= 1048576) {
            return String.format(Locale.CHINA, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / 1024.0d / 1024.0d)}, 1));
        } else if (bytes >= 1024) {
            return String.format(Locale.CHINA, "%.0f KB", Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / 1024.0d)}, 1));
        } else {
            return bytes + " B";
        }
    }

    /**
     * Handles a call in priority order: a finished download wins, then a check already running,
     * then a new check; automatic calls do nothing in the first two cases, while a manual one
     * installs or shows a toast.
     */
    public final void checkForUpdate(boolean manual) {
        if (this.downloadedApk != null) {
            if (manual) {
                installApk();
            }
        } else if (this.checking) {
            if (manual) {
                MainActivity mainActivity = this.activity;
                String string = mainActivity.getString(2131820966);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ToastUtil.show(mainActivity, string);
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            MainActivity mainActivity2 = this.activity;
            if (!manual) {
                // A missing timestamp reads as 0, so the first automatic check always runs; this
                // method reads the key but never writes it.
                long lastCheckAt = this.prefs.getLong("last_check_at", 0);
                // automatic checks run at most every six hours
                if (currentTimeMillis - lastCheckAt >= 21600000L) {
                    this.checking = true;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new CheckUpdateJob(manual, this).invoke(c));
                    return;
                }
                return;
            }
            // Manual checks skip the interval and always launch when nothing else is in progress;
            // checking is set before the launch so a second call made meanwhile takes the branch
            // above.
            this.checking = true;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new CheckUpdateJob(manual, this).invoke(c));
        }
    }

    /**
     * Truncates toward zero: 24 dp at density 2.75 gives 66.0, then 66 px.
     */
    public final int dpToPx(int dp) {
        return (int) (((float) dp) * this.activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Does nothing without a downloaded file. A file that vanished from disk is forgotten and
     * reported. Otherwise the installer opens directly below API 26, or when the app may already
     * request installs, and the permission prompt is shown at most once while installPromptShown
     * is set.
     */
    public final void installApk() {
        File file = this.downloadedApk;
        if (file != null) {
            MainActivity mainActivity = this.activity;
            if (!file.isFile()) {
                this.downloadedApk = null;
                String string = mainActivity.getString(2131820962);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ToastUtil.show(mainActivity, string);
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // canRequestPackageInstalls is only reached on API 26 and above, where it exists.
            if (sdkInt < 26 || (sdkInt >= 26 && mainActivity.getPackageManager().canRequestPackageInstalls())) {
                launchInstaller();
            } else if (!this.installPromptShown) {
                this.installPromptShown = true;
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity);
                dialogBuilder.setTitle(2131820975);
                dialogBuilder.setMessage(2131820974);
                // Action 0 opens the settings screen for install permission and action 1 only
                // clears the prompt flag; the dismiss listener also clears it, so the prompt can
                // appear again later.
                dialogBuilder.setPositiveButton(2131820973, new UnknownSourcesListener(this, 0));
                dialogBuilder.setNegativeButton(2131820678, new UnknownSourcesListener(this, 1));
                dialogBuilder.setOnDismissListener(new UpdateDismissListener(this));
                dialogBuilder.show();
            }
        }
    }

    /**
     * Shares the file through the app's FileProvider authority (package name plus .fileprovider)
     * so the installer can read it. Both the URI lookup and the activity start are caught and
     * turned into the same toast; a URI failure returns early.
     */
    public final void launchInstaller() {
        MainActivity mainActivity = this.activity;
        File file = this.downloadedApk;
        if (file != null) {
            Object uriResult;
            try {
                uriResult = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", file);
            } catch (Throwable th) {
                uriResult = new Failure(th);
            }
            Throwable failure = Result.exceptionOrNull(uriResult);
            if (failure != null) {
                String string = mainActivity.getString(2131820979);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ToastUtil.show(mainActivity, string);
                return;
            }
            Uri uri = (Uri) uriResult;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Flag 1 grants the receiving installer read access to the content URI.
            intent.addFlags(1);
            Object launchResult;
            try {
                mainActivity.startActivity(intent);
                // downloadedApk is cleared only once the installer starts, so after a failed start
                // a later manual check can retry with the same file.
                this.downloadedApk = null;
                launchResult = Unit.INSTANCE;
            } catch (Throwable th) {
                launchResult = new Failure(th);
            }
            Throwable failure2 = Result.exceptionOrNull(launchResult);
            if (failure2 != null) {
                String string2 = mainActivity.getString(2131820979);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                ToastUtil.show(mainActivity, string2);
            }
        }
    }

    /**
     * Opens the release URL in an external app only when it parses and uses https; null becomes an
     * empty string, which fails parsing and gets the same toast as a wrong scheme.
     */
    public final void openDownloadUrl(String url) {
        if (url == null) {
            url = "";
        }
        HttpUrl parse = null;
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            parse = urlBuilder.build();
        } catch (IllegalArgumentException e) {
            // an invalid URL is reported below
        }
        MainActivity mainActivity = this.activity;
        if (parse == null) {
            String string = mainActivity.getString(2131820962);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            ToastUtil.show(mainActivity, string);
        } else if (!Intrinsics.areEqual(parse.scheme(), "https")) {
            String string2 = mainActivity.getString(2131820962);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            ToastUtil.show(mainActivity, string2);
        } else {
            Object result;
            try {
                // Passes the normalized form produced by the URL parser, not the raw input.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(parse.toString())));
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = new Failure(th);
            }
            Throwable failure = Result.exceptionOrNull(result);
            if (failure != null) {
                String string3 = mainActivity.getString(2131820979);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                ToastUtil.show(mainActivity, string3);
            }
        }
    }

    /**
     * Validates the URL like openDownloadUrl, then shows a non-cancelable progress dialog, empties
     * the cache updates folder, and launches DownloadUpdateJob with a .part file and a final .apk
     * path; the running job is kept in downloadTask.
     */
    public final void downloadUpdate(AppReleaseInfo appReleaseInfo) {
        String downloadUrl = appReleaseInfo.getDownloadUrl();
        if (downloadUrl == null) {
            downloadUrl = "";
        }
        HttpUrl parse = null;
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(downloadUrl).newBuilder();
            parse = urlBuilder.build();
        } catch (IllegalArgumentException e) {
            // an invalid URL is reported below
        }
        MainActivity mainActivity = this.activity;
        if (parse == null || !Intrinsics.areEqual(parse.scheme(), "https")) {
            String string = mainActivity.getString(2131820962);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            ToastUtil.show(mainActivity, string);
            return;
        }
        LinearProgressIndicator linearProgressIndicator = new LinearProgressIndicator(mainActivity, null);
        // Stays indeterminate until ProgressUpdater receives a known total.
        linearProgressIndicator.setIndeterminate(true);
        linearProgressIndicator.setTrackCornerRadius(dpToPx(3));
        TextView textView = new TextView(mainActivity);
        textView.setText(mainActivity.getString(2131820969));
        textView.setTextColor(mainActivity.getColor(2131034936));
        textView.setTextSize(14.0f);
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        // Orientation 1 is vertical; -1 and -2 are match-parent width and wrap-content height.
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPx(24), dpToPx(8), dpToPx(24), 0);
        linearLayout.addView(linearProgressIndicator, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dpToPx(12);
        linearLayout.addView(textView, layoutParams);
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity);
        dialogBuilder.setTitle(2131820972);
        dialogBuilder.setView(linearLayout);
        // Back press and outside touches cannot close the dialog, so it stays until code dismisses
        // it.
        dialogBuilder.setCancelable(false);
        AlertDialog progressDialog = dialogBuilder.create();
        // Dismisses any dialog held before, so only one update dialog is on screen and the field
        // always refers to the one just shown.
        AlertDialog previousDialog = this.dialog;
        if (previousDialog != null) {
            previousDialog.dismiss();
        }
        this.dialog = progressDialog;
        progressDialog.show();
        File file = new File(mainActivity.getCacheDir(), "updates");
        file.mkdirs();
        // listFiles returns null when the folder is missing or unreadable; otherwise each entry is
        // deleted so only files from this download remain.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File stale : listFiles) {
                stale.delete();
            }
        }
        String versionName = appReleaseInfo.getVersionName();
        if (versionName == null) {
            versionName = "latest";
        }
        // Replaces each character outside letters, digits, dot, underscore and hyphen: version 2.1
        // beta/3 becomes 2.1_beta_3, which keeps the file inside the folder; a null version
        // becomes latest.
        Pattern compile = Pattern.compile("[^0-9A-Za-z._-]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        String replaceAll = compile.matcher(versionName).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
        File partFile = new File(file, "acme-app-" + replaceAll + ".apk.part");
        File apkFile = new File(file, "acme-app-" + replaceAll + ".apk");
        DownloadUpdateJob job = new DownloadUpdateJob(this, parse, appReleaseInfo, partFile, apkFile, progressDialog, linearProgressIndicator, textView);
        // Launched on the activity's lifecycle scope, so the job is cancelled when the activity is
        // destroyed.
        this.downloadTask = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> job.invoke(c));

    }
}
