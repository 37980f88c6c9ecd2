/*
 * Handles the buttons on reminder notifications. It rebuilds a ReminderScheduleItem from the
 * intent extras and takes the notification ID from ReminderScheduler.requestCodeFor, the same call
 * ReminderReceiver uses when posting. It then branches on the action: dismiss only cancels the
 * notification, snooze sets a new alarm ten minutes out and cancels, and taken or done hand the
 * item to ReminderActionWorker before cancelling.
 */
package com.dranolio.diary.notification;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import kotlin.ResultKt;




import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranolio.diary.data.ReminderScheduleItem;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import reminder.ReminderScheduler;

/**
 * 通知操作按钮（已服药、标记完成、稍后提醒、关闭提醒）的接收器。
 */
public final class ReminderActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String itemId = intent.getStringExtra("item_id");
        String kind = intent.getStringExtra("kind");
        long refIdExtra = intent.getLongExtra("ref_id", 0L);
        Long refIdBoxed = Long.valueOf(refIdExtra);
        // A ref_id of zero or below, including a missing extra, becomes a null refId here; the
        // worker data later turns null back into 0.
        ReminderScheduleItem reminderScheduleItem = new ReminderScheduleItem(itemId, kind, refIdExtra > 0 ? refIdBoxed : null, intent.getStringExtra("title"), intent.getStringExtra("body"), null, null, null, null, null, null);
        String id = reminderScheduleItem.getId();
        if (id == null) return;
        // Every branch cancels by this ID, so it must match the one ReminderReceiver posted with;
        // a null request code skips all handling.
        Integer requestCode = ReminderScheduler.requestCodeFor(id);
        if (requestCode != null) {
            int notifId = requestCode.intValue();
            String action = intent.getAction();
            if (action == null) return;
            // The hash picks a case and equals confirms the exact string, so an unknown action, or
            // one whose hash matches but whose text differs, returns without effect.
            switch (action.hashCode()) {
                case 1020370092:
                    if (!action.equals("com.dranolio.diary.action.DONE")) return;
                    break;
                case 1581058237:
                    if (!action.equals("com.dranolio.diary.action.TAKEN")) return;
                    break;
                case -2099956480:
                    // Dismiss removes the notification only; no worker runs and no alarm changes.
                    if (action.equals("com.dranolio.diary.action.DISMISS")) {
                        try {
                            NotificationManagerCompat.from(context).cancel(null, notifId);
                        } catch (Throwable e) {
                            // A failed cancel is caught and dropped so the receiver still returns
                            // normally.
                            ResultKt.createFailure(e);
                        }
                    }
                    return;
                case 1751670928:
                    if (action.equals("com.dranolio.diary.action.SNOOZE")) {
                        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
                        if (alarmManager != null) {
                            // 10 分钟后再次提醒
                            long triggerAt = System.currentTimeMillis() + 600000;
                            String snoozeId = reminderScheduleItem.getId();
                            PendingIntent reminderIntent = ReminderScheduler.createReminderPendingIntent(context, snoozeId != null ? snoozeId : "", reminderScheduleItem, true);
                            try {
                                // Exact timing is used only when ReminderScheduler reports that
                                // exact alarms are allowed; both calls may fire while the device
                                // is idle.
                                if (ReminderScheduler.canScheduleExactAlarms(alarmManager)) {
                                    alarmManager.setExactAndAllowWhileIdle(0, triggerAt, reminderIntent);
                                } else {
                                    alarmManager.setAndAllowWhileIdle(0, triggerAt, reminderIntent);
                                }
                            } catch (Throwable e) {
                                ResultKt.createFailure(e);
                            }
                        }
                        // The notification is cancelled even when no alarm could be set.
                        try {
                            NotificationManagerCompat.from(context).cancel(null, notifId);
                        } catch (Throwable e) {
                            ResultKt.createFailure(e);
                        }
                    }
                    return;
                default:
                    return;
            }
            // 已服药 / 标记完成：交给后台 Worker 处理
            HashMap map = new HashMap();
            map.put("action", intent.getAction());
            Long refId = reminderScheduleItem.getRefId();
            map.put("ref_id", Long.valueOf(refId != null ? refId.longValue() : 0L));
            map.put("item_id", id);
            map.put("title", reminderScheduleItem.getTitle());
            map.put("notif_id", Integer.valueOf(notifId));
            Data data = new Data(map);
            Data.toByteArrayInternal(data);
            OneTimeWorkRequest build = new OneTimeWorkRequest.Builder(ReminderActionWorker.class).setInputData(data).build();
            // A plain enqueue without a unique name, so each press that arrives queues its own
            // run.
            WorkManager.getInstance(context).enqueue(build);
            try {
                // The notification is removed right after queuing, before the worker has run.
                NotificationManagerCompat.from(context).cancel(null, notifId);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
    }
}
