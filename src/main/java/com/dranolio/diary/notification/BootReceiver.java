package com.dranolio.diary.notification;

import D0.C_2;
import D0.d_2;
import D0.u_2;
import D0.v_2;

import E0.t_2;

import M0.o_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dranolio.diary.data.Session;

import d2.i_2;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import p2.h_2;

/**
 * 开机、App 升级或系统时间/时区变更后，重新同步提醒闹钟。
 */
public final class BootReceiver extends BroadcastReceiver {
    /**
     * Runs after reboot, app update, or a clock/timezone change, because alarms set with
     * AlarmManager do not survive a reboot and wall-clock triggers move with the clock.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        h_2.f(context, "context");
        h_2.f(intent, "intent");
        String action = intent.getAction();
        if (action == null) return;
        // Any other action is ignored, so a stray broadcast never enqueues a sync.
        if (!action.equals("android.intent.action.BOOT_COMPLETED")
                && !action.equals("android.intent.action.MY_PACKAGE_REPLACED")
                && !action.equals("android.intent.action.QUICKBOOT_POWERON")
                && !action.equals("android.intent.action.TIME_SET")
                && !action.equals("android.intent.action.TIMEZONE_CHANGED")) {
            return;
        }
        // Logged-out users get no rescheduling.
        if (!Session.INSTANCE.isLoggedIn()) { Log.i("dranolio-reminder", "开机重排：未登录，跳过"); return; }
        Log.i("dranolio-reminder", "开机/时间变更，重新同步提醒闹钟（" + action + "）");
        // 一次性同步任务，以唯一名称入队
        C_2 requestBuilder = new u_2(0, ReminderSyncWorker.class);
        Set contentUris = i_2.i0(new LinkedHashSet());
        d_2 constraints = new d_2(2, false, false, false, false, -1L, -1L, contentUris);
        ((o_2) requestBuilder.b).j = constraints;
        v_2 build = (v_2) requestBuilder.b();
        t_2 workManager = t_2.a0(context);
        List requests = Collections.singletonList(build);
        // All five actions enqueue under the same unique name, so a boot followed by a time change
        // reuses one name instead of adding a second independent job.
        new E0.o_2(workManager, "dranolio-reminder-sync-now", 1, requests).I();
    }
}
