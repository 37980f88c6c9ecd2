/*
 * Starts the app process: loads session preferences, applies the saved theme, registers
 * notification channels, schedules a unique periodic reminder sync, launches a startup coroutine
 * and finally installs a crash handler. The order matters because the theme and later code read
 * Session, whose getters throw until init has run.
 */
package com.dranolio.diary;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;



import startup.CrashHandler;
import startup.StartupJob;

import reminder.NotificationHelper;


import theme.ThemeApplier;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dranolio.diary.data.Session;
import com.dranolio.diary.notification.ReminderSyncWorker;


import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class App extends Application {
    /** Read by MainActivity to make sure this class is loaded. */
    public static final int initState = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must come before the theme lookup below, since Session getters throw while its
        // preferences are unset.
        Session.INSTANCE.init(this);
        ThemeApplier.apply(Session.INSTANCE.getThemeMode());
        // Channels exist only from API 26, which NotificationChannel also requires, so older
        // devices skip this whole block.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(NotificationHelper.createChannel(
                        "medication_alarm_v2",
                        getString(R.string.channel_alarm_name),
                        getString(R.string.channel_alarm_desc)
                ));
                notificationManager.createNotificationChannel(NotificationHelper.createChannel(
                        "recheck_alarm_v2",
                        getString(R.string.channel_recheck_name),
                        getString(R.string.channel_recheck_desc)
                ));
                // The third channel is the "care" channel that ReminderReceiver posts other reminders to.
                NotificationChannel heartbeat = new NotificationChannel("care",
                        getString(R.string.channel_heartbeat_id), NotificationManager.IMPORTANCE_DEFAULT);
                heartbeat.setDescription(getString(R.string.channel_heartbeat_desc));
                notificationManager.createNotificationChannel(heartbeat);
            }
        }
        // 后台同步提醒：每 6 小时跑一次
        TimeUnit unit = TimeUnit.HOURS;
        // Six hours is 21,600,000 ms, and both the interval and the flex are passed in
        // milliseconds.
        long intervalMillis = unit.toMillis(6L);
        // 弹性窗口取与周期相同的时长
        long flexMillis = intervalMillis;
        // With the flex window as long as the interval, the sync may run at any point within each
        // 6-hour period, and only while a network connection is available.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ReminderSyncWorker.class,
                intervalMillis, TimeUnit.MILLISECONDS, flexMillis, TimeUnit.MILLISECONDS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager workManager = WorkManager.getInstance(this);
        // KEEP leaves already enqueued work under this name in place, so a restart does not reset
        // the schedule, and a changed request is ignored while the old work exists.
        workManager.enqueueUniquePeriodicWork(
                "dranolio-reminder-sync-periodic",
                ExistingPeriodicWorkPolicy.KEEP,
                request
        );

        // 在进程生命周期作用域内启动协程
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(ProcessLifecycleOwner.get()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupJob(this));
        // 全局未捕获异常兜底
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is read first and handed to CrashHandler, so it is not
        // simply discarded.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultHandler));
    }
}
