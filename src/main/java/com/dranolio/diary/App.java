package com.dranolio.diary;

import work.PeriodicRequestBuilder;
import work.VisionFragment;
import work.WorkConstraints;
import work.WorkLogger;
import work.WorkRequestEntry;

import workimpl.WorkContinuation;
import workimpl.WorkManagerCore;

import model.WorkSpec;

import startup.CrashHandler;
import startup.StartupJob;

import channelcompat.NotificationChannels;

import notifications.ChannelFactory;

import theme.ThemeApplier;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dranolio.diary.data.Session;
import com.dranolio.diary.notification.ReminderSyncWorker;

import collections.CollectionUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import runtime.Intrinsics;

import coroutines.Coroutines;

public final class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Must run first: every Session accessor, including getThemeMode on the next line, throws
        // until prefs is set.
        Session.INSTANCE.init(this);
        ThemeApplier.apply(Session.INSTANCE.getThemeMode());
        // Notification channels exist only from API 26, so older versions skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(ChannelFactory.createChannel(
                        "medication_alarm_v2",
                        getString(R.string.channel_alarm_name),
                        getString(R.string.channel_alarm_desc)
                ));
                notificationManager.createNotificationChannel(ChannelFactory.createChannel(
                        "recheck_alarm_v2",
                        getString(R.string.channel_recheck_name),
                        getString(R.string.channel_recheck_desc)
                ));
                NotificationChannels.prepare();
                NotificationChannel heartbeat = NotificationChannels.newChannel(
                        getString(R.string.channel_heartbeat_id));
                heartbeat.setDescription(getString(R.string.channel_heartbeat_desc));
                NotificationChannels.configure(heartbeat);
                notificationManager.createNotificationChannel(heartbeat);
            }
        }
        // 后台同步提醒：每 6 小时跑一次
        TimeUnit unit = TimeUnit.HOURS;
        Intrinsics.checkNotNullParameter(unit, "repeatIntervalTimeUnit");
        VisionFragment requestBuilder = new PeriodicRequestBuilder(1, ReminderSyncWorker.class);
        WorkSpec workSpec = (WorkSpec) requestBuilder.workSpec;
        // Six hours is 21,600,000 ms. That is far above the 900,000 ms (15 minute) minimum, so
        // none of the clamping or warnings below take effect.
        long intervalMillis = unit.toMillis(6L);
        long minInterval = 900000L;
        String tag = WorkSpec.TAG;
        if (intervalMillis < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        long interval;
        if (intervalMillis < 900000L) {
            interval = 900000L;
        } else {
            interval = intervalMillis;
        }
        // 弹性窗口取与周期相同的时长
        long flexMillis = intervalMillis;
        if (flexMillis < 900000L) {
            flexMillis = 900000L;
        }
        if (interval < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        workSpec.intervalDuration = interval >= 900000L ? interval : minInterval;
        if (flexMillis < 300000L) {
            WorkLogger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        }
        if (flexMillis > workSpec.intervalDuration) {
            WorkLogger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + interval);
        }
        long maxFlex = workSpec.intervalDuration;
        // This can't trigger here, because the interval was already raised to at least 900,000 ms.
        if (300000L > maxFlex) {
            String message = "Cannot coerce value to an empty range: maximum " + maxFlex + " is less than minimum 300000.";
            throw new IllegalArgumentException(message);
        }
        if (flexMillis < 300000L) {
            flexMillis = 300000L;
        } else if (flexMillis > maxFlex) {
            flexMillis = maxFlex;
        }
        workSpec.flexDuration = flexMillis;
        Set triggers = CollectionUtils.toSet(new LinkedHashSet<>());
        WorkConstraints constraints = new WorkConstraints(2, false, false, false, false, -1L, -1L, triggers);
        ((WorkSpec) requestBuilder.workSpec).constraints = constraints;
        WorkRequestEntry request = (WorkRequestEntry) requestBuilder.build();
        WorkManagerCore workManager = WorkManagerCore.getInstance(this);
        // A fixed unique work name makes every app start enqueue against the same periodic job
        // rather than adding another.
        new WorkContinuation(
                workManager,
                "dranolio-reminder-sync-periodic",
                2,
                Collections.singletonList(request)
        ).enqueue();

        // 在进程生命周期作用域内启动协程
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(ProcessLifecycleOwner.get()), null, new StartupJob(this, null), 3);
        // 全局未捕获异常兜底
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultHandler));
    }
}
