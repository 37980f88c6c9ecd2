/*
 * Reacts to boot, app-replacement, quick-boot, clock-change and time-zone-change broadcasts by
 * queuing one ReminderSyncWorker run, but only when Session reports a logged-in user. The work is
 * queued under a fixed unique name with REPLACE, so a burst of these broadcasts leaves a single
 * pending sync instead of several.
 */
package com.dranolio.diary.notification;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkManager;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dranolio.diary.data.Session;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;


/**
 * 开机、App 升级或系统时间/时区变更后，重新同步提醒闹钟。
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        if (action == null) return;
        // Any other action ends here without touching WorkManager.
        if (!action.equals("android.intent.action.BOOT_COMPLETED")
                && !action.equals("android.intent.action.MY_PACKAGE_REPLACED")
                && !action.equals("android.intent.action.QUICKBOOT_POWERON")
                && !action.equals("android.intent.action.TIME_SET")
                && !action.equals("android.intent.action.TIMEZONE_CHANGED")) {
            return;
        }
        // Without a session there is nothing to resync, so no work is queued.
        if (!Session.INSTANCE.isLoggedIn()) { Log.i("dranolio-reminder", "开机重排：未登录，跳过"); return; }
        Log.i("dranolio-reminder", "开机/时间变更，重新同步提醒闹钟（" + action + "）");
        // 一次性同步任务，以唯一名称入队
        OneTimeWorkRequest build = new OneTimeWorkRequest.Builder(ReminderSyncWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build();
        List requests = Collections.singletonList(build);
        // REPLACE drops an unfinished sync of the same name and queues this one, and the CONNECTED
        // constraint holds the work until the device has a network.
        WorkManager.getInstance(context).enqueueUniqueWork("dranolio-reminder-sync-now", ExistingWorkPolicy.REPLACE, requests);
    }
}
