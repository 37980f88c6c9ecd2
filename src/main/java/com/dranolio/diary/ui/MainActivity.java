/*
 * Hosts the diary's bottom-navigation shell. onCreate sends logged-out users to LoginActivity;
 * otherwise it binds the layout, shows the tail of a saved crash log, selects a tab, asks once for
 * notification permission, queues an immediate reminder sync and checks for updates. handleIntent
 * turns launch or notification extras into a bottom-nav selection and may leave a records sub-tab
 * in pendingRecordTab, which openPendingRecordTab consumes once. The shown tab survives recreation
 * through the current_tab key. onResume resumes an APK install that AppUpdater left waiting for
 * the install-unknown-apps permission.
 */
package com.dranolio.diary.ui;

import com.dranolio.diary.util.ToastUtil;

import androidx.work.NetworkType;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.ExistingWorkPolicy;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import tasks.TabSelectRunnable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.work.WorkManager;
import com.dranolio.diary.databinding.ActivityMainBinding;

import kotlin.io.CloseableKt;

import app.ui.ListRowClickHandler;
import app.ui.NotificationPermissionCallback;
import app.ui.FragmentListFactory;
import app.ui.DialogClickListener;
import callbacks.NoOpDialogListener;

import com.dranolio.diary.util.CoroutineUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import functional.Lazy;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dranolio.diary.App;
import com.dranolio.diary.R;
import com.dranolio.diary.data.Session;
import com.dranolio.diary.notification.ReminderSyncWorker;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;
import kotlin.text.Charsets;

import app.update.AppUpdater;



public final class MainActivity extends AppCompatActivity {

    /**
     * Holds the five tab keys in the same home, care, record, article, profile order as the
     * index-to-item mappings in onCreate and handleIntent.
     */
    public static final List TAB_KEYS = ArraysKt.asList(new String[]{
            "tab_home", "tab_care", "tab_record", "tab_article", "tab_profile"});

    public ActivityMainBinding binding;
    public AppUpdater updateManager;
    public final Lazy tabController = new Lazy(new FragmentListFactory(0));
    /**
     * Index of the shown tab, -1 until one is recorded; onSaveInstanceState writes it clamped to
     * 0.
     */
    public int currentTab = -1;
    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; launching it later from onCreate is then allowed.
     */
    public final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new NotificationPermissionCallback(this));

    /**
     * Records sub-tab waiting to be opened, or -1 for none; handleIntent sets it and
     * openPendingRecordTab resets it.
     */
    public int pendingRecordTab = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish() leaves binding and updateManager unset, so none of the
        // setup below runs for a logged-out user.
        if (!Session.INSTANCE.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        View view = getLayoutInflater().inflate(2131427365, null, false);
        // missingId always holds the id of the lookup in progress, so the exception names the
        // first missing view; for example, a found bottom nav but no content frame reports the
        // second id.
        int missingId = 2131230814;
        BottomNavigationView bottomNav = (BottomNavigationView) ToastUtil.findChildViewById(view, 2131230814);
        ActivityMainBinding inflated = null;
        if (bottomNav != null) {
            missingId = 2131230964;
            FrameLayout contentFrame = (FrameLayout) ToastUtil.findChildViewById(view, 2131230964);
            if (contentFrame != null) {
                inflated = new ActivityMainBinding((LinearLayout) view, bottomNav, contentFrame);
            }
        }
        if (inflated == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        setContentView((LinearLayout) view);
        updateManager = new AppUpdater(this);
        CoroutineUtils.applyNavigationInsets((BottomNavigationView) binding.bottomNav);
        // 确保 App 类已初始化
        int appInitState = App.initState;
        // The whole crash file is read as UTF-8 in 8 KB chunks, and closeFinally closes the reader
        // on both the success and failure paths. Any IOException is rethrown unchecked, so a
        // failed read ends onCreate with that exception.
        File crashFile = new File(getFilesDir(), "last_crash.txt");
        String pendingCrash;
        if (crashFile.exists()) {
            Charset charset = Charsets.UTF_8;
            try {
                Reader reader = new InputStreamReader(new FileInputStream(crashFile), charset);
                try {
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                        writer.write(buffer, 0, read);
                    }
                    pendingCrash = writer.toString();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(reader, e);
                    throw e;
                }
                CloseableKt.closeFinally(reader, null);
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        } else {
            pendingCrash = null;
        }
        if (pendingCrash != null) {
            String tail = String.join("\n", CollectionsKt.takeLast(StringsKt.lines(pendingCrash), 18));
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("上次运行发生了闪退");
            builder.setMessage(tail);
            DialogClickListener closeListener = new DialogClickListener(0, this);
            builder.setPositiveButton("关闭", closeListener);
            NoOpDialogListener keepListener = new NoOpDialogListener();
            builder.setNeutralButton("保留", keepListener);
            builder.show();
        }
        ((BottomNavigationView) binding.bottomNav).setOnItemSelectedListener(new NotificationPermissionCallback(this));
        // Restored indices 0 to 3 map to their own items, and every other value, including 4,
        // selects the profile item; a first start with no saved state uses 0, the home tab.
        int restored = savedInstanceState != null ? savedInstanceState.getInt("current_tab") : 0;
        ((BottomNavigationView) binding.bottomNav).setSelectedItemId(restored != 0
                ? restored != 1 ? restored != 2 ? restored != 3 ? R.id.tab_profile : R.id.tab_article : R.id.tab_record : R.id.tab_care
                : R.id.tab_home);
        // Runs after the default selection on a first start only, so a target in the launching
        // intent overrides the home tab, while a recreated activity keeps its restored tab.
        if (savedInstanceState == null) handleIntent(getIntent());
        // Android 13+ 需要运行时通知权限
        int sdkInt = Build.VERSION.SDK_INT;
        // The permission is requested only on API 33 and above, and only when it is not granted or
        // notifications are turned off.
        if (sdkInt >= 33 && (sdkInt < 33
                ? !NotificationManagerCompat.from(this).areNotificationsEnabled()
                : ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0
                        || !NotificationManagerCompat.from(this).areNotificationsEnabled())) {
                SharedPreferences rp = getSharedPreferences("dranolio_reminders", MODE_PRIVATE);
                if (!rp.getBoolean("asked_notification", false)) {
                    // The asked flag is written before launching, so the prompt appears at most
                    // once across starts even if the user dismisses it.
                    rp.edit().putBoolean("asked_notification", true).apply();
                    permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                }
        }
        // 打开 app 时立刻做一次提醒同步
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(ReminderSyncWorker.class);
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        requestBuilder.setConstraints(constraints);
        OneTimeWorkRequest request = (OneTimeWorkRequest) requestBuilder.build();
        WorkManager workManager = WorkManager.getInstance(this);
        List requests = Collections.singletonList(request);
        // REPLACE under a fixed unique name means each launch cancels a still-pending sync and
        // enqueues a fresh one, which runs only once a network is connected.
        workManager.enqueueUniqueWork("dranolio-reminder-sync-now", ExistingWorkPolicy.REPLACE, requests);
        updateManager.checkForUpdate(false);
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        Function1 callback = new ListRowClickHandler(0, this);
        // The callback is enabled from the start and passes itself to the handler on each back
        // press; registering it with this activity as owner ties it to the activity lifecycle.
        dispatcher.addCallback(this, new OnBackPressedCallback(true) { public void handleOnBackPressed() { callback.invoke(this); } });
    }

    // Activity 已存在时 onCreate 不再触发，得在这里重新导航
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the new extras rather than the
        // launching ones.
        setIntent(intent);
        handleIntent(intent);
    }

    // 从系统设置给完"安装未知应用"权限回来：接着之前没装完的安装
    @Override
    public final void onResume() {
        super.onResume();
        AppUpdater m = updateManager;
        // Below API 26 there is no per-app install permission, so only the waiting flag and a
        // downloaded APK are needed; the null check covers the case where updateManager was never
        // set.
        if (m != null && m.awaitingInstallPermission && m.downloadedApk != null
                && (Build.VERSION.SDK_INT < 26 || m.activity.getPackageManager().canRequestPackageInstalls())) {
            // Clearing the flag before launching keeps a later resume from starting the installer
            // again.
            m.awaitingInstallPermission = false;

            m.launchInstaller();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A tab of -1 is saved as 0, so a recreation before any tab is recorded restores home.
        outState.putInt("current_tab", currentTab < 0 ? 0 : currentTab);
    }

    /** 按 Intent 里带来的目标切换到对应的页 */
    public final void handleIntent(Intent intent) {
        String target = intent != null ? intent.getStringExtra("dranolio_target") : null;
        int recordTab = intent != null ? intent.getIntExtra("record_tab", -1) : -1;
        // With neither extra present, the current tab and pendingRecordTab stay as they are.
        if (target == null && recordTab < 0) return;
        int index;
        // For example, record_tab 3 with target care stores 3 and selects the record tab, while
        // target recheck alone stores 1; an unknown target such as news leaves pendingRecordTab
        // unchanged and selects home.
        if (recordTab >= 0) pendingRecordTab = recordTab;
        // The notification's medication and recheck targets open their records sub-tab.
        else if ("medication".equals(target)) pendingRecordTab = 2;
        else if ("recheck".equals(target)) pendingRecordTab = 1;

        // record_tab takes priority over dranolio_target. "medication" and "recheck" both open the
        // record tab, and any other target falls back to home.
        index = recordTab >= 0 ? 2
                : "care".equals(target) ? 1
                : "medication".equals(target)
                        || "recheck".equals(target) ? 2
                : "article".equals(target) ? 3
                : "profile".equals(target) ? 4 : 0;
        ((BottomNavigationView) binding.bottomNav).setSelectedItemId(index == 1 ? R.id.tab_care : index == 2 ? R.id.tab_record
                : index == 3 ? R.id.tab_article : index == 4 ? R.id.tab_profile : R.id.tab_home);
    }

    /** 若有待打开的记录子 Tab，等内容区就绪后切过去 */
    public final void openPendingRecordTab() {
        int tab = pendingRecordTab;
        if (tab < 0) return;
        // Resetting to -1 before posting makes each pending value open at most once. Posting to
        // the content frame defers the switch to a later turn of the main thread instead of
        // running it inside this call.
        pendingRecordTab = -1;
        ((FrameLayout) binding.contentFrame).post(new TabSelectRunnable(this, tab, 1));
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(e) to satisfy the compiler, and the return type exists
        // only for that; the cast to T is erased, so the original checked exception propagates
        // unchanged.
        throw (T) thrown;
    }

}
