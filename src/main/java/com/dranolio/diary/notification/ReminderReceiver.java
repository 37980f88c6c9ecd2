/*
 * Posts a reminder notification when a scheduled reminder broadcast arrives for a logged-in user.
 * It reads the item extras, takes the notification ID from ReminderScheduler.requestCodeFor, and
 * builds button PendingIntents aimed at ReminderActionReceiver that carry the same item extras, so
 * that receiver can rebuild the item and cancel the matching notification. For medication and
 * recheck kinds with alarm style on, it adds a dismiss button and a full-screen
 * AlarmReminderActivity intent.
 */
package com.dranolio.diary.notification;

import androidx.core.app.NotificationCompat;

import reminder.NotificationHelper;
import reminder.ReminderScheduler;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dranolio.diary.data.Session;
import com.dranolio.diary.ui.reminder.AlarmReminderActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ReminderReceiver extends BroadcastReceiver {
    /**
     * The request code hashes the action and the item ID together, so each button of each item
     * gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes only that one's extras. Body
     * is not put here, so ReminderActionReceiver sees a null body for these buttons.
     */
    public static NotificationCompat.Action createActionButton(Context context, String label, String action, String itemId, long refId, String kind, String title) {
        Intent intent = new Intent(context, ReminderActionReceiver.class);
        intent.setAction(action);
        intent.putExtra("item_id", itemId);
        intent.putExtra("ref_id", refId);
        intent.putExtra("kind", kind);
        intent.putExtra("title", title);
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        PendingIntent broadcast = PendingIntent.getBroadcast(context, (action + ":" + itemId).hashCode(), intent, 201326592);
        return new NotificationCompat.Action(0, label, broadcast);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String itemId = intent.getStringExtra("item_id");
        // A missing item ID or title drops the broadcast; a missing kind defaults to care, and a
        // missing body to empty text.
        if (itemId == null) return;
        String kind = intent.getStringExtra("kind");
        if (kind == null) kind = "care";
        String title = intent.getStringExtra("title");
        if (title == null) return;
        String body = intent.getStringExtra("body");
        if (body == null) body = "";
        long refId = intent.getLongExtra("ref_id", 0L);
        Long refIdBoxed = Long.valueOf(refId);
        // The login check runs before anything is shown, so a reminder that fires after logout
        // posts nothing.
        if (!Session.INSTANCE.isLoggedIn()) return;
        Integer requestCode = ReminderScheduler.requestCodeFor(itemId);
        if (requestCode != null) {
            int notifId = requestCode.intValue();
            // Any kind other than medication or recheck opens the app as care, while the raw kind
            // string still goes into the button extras.
            String normalizedKind = kind.equals("medication") ? "medication" : kind.equals("recheck") ? "recheck" : "care";
            PendingIntent contentIntent = NotificationHelper.createOpenAppIntent(context, normalizedKind, refId > 0 ? refIdBoxed : null);
            ArrayList actions = new ArrayList();
            // Taken and done buttons appear only with a positive refId, which
            // ReminderActionReceiver forwards to the worker; every item still gets the snooze
            // button.
            if (kind.equals("medication") && refId > 0) actions.add(createActionButton(context, "已服药", "com.dranolio.diary.action.TAKEN", itemId, refId, kind, title));
            if (kind.equals("recheck") && refId > 0) actions.add(createActionButton(context, "标记完成", "com.dranolio.diary.action.DONE", itemId, refId, kind, title));
            // Snooze builds its own intent because, unlike createActionButton, it also carries
            // body, which ReminderActionReceiver copies into the item it reschedules.
            Intent snoozeIntent = new Intent(context, ReminderActionReceiver.class);
            snoozeIntent.setAction("com.dranolio.diary.action.SNOOZE");
            snoozeIntent.putExtra("item_id", itemId);
            snoozeIntent.putExtra("ref_id", refId);
            snoozeIntent.putExtra("kind", kind);
            snoozeIntent.putExtra("title", title);
            snoozeIntent.putExtra("body", body);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, ("snooze:" + itemId).hashCode(), snoozeIntent, 201326592);
            actions.add(new NotificationCompat.Action(0, "稍后 10 分钟", broadcast));
            String channelId = "care";
            if (kind.equals("medication")) {
                channelId = "medication_alarm_v2";
            } else if (kind.equals("recheck")) {
                channelId = "recheck_alarm_v2";
            }
            // 闹钟样式：仅用药/复查渠道，且用户未关闭时启用
            boolean alarmStyle = context.getApplicationContext().getSharedPreferences("dranolio_notifications", 0).getBoolean("alarm_style_enabled", true) && (channelId.equals("medication_alarm_v2") || channelId.equals("recheck_alarm_v2"));
            if (alarmStyle) actions.add(createActionButton(context, "关闭提醒", "com.dranolio.diary.action.DISMISS", itemId, refId, kind, title));
            // Stays null unless alarm style applies, so other notifications get no full-screen
            // intent.
            PendingIntent fullScreenIntent = null;
            if (alarmStyle) {
                Intent alarmIntent = new Intent(context, AlarmReminderActivity.class);
                alarmIntent.setFlags(335544320);
                alarmIntent.putExtra("item_id", itemId);
                alarmIntent.putExtra("kind", kind);
                alarmIntent.putExtra("title", title);
                alarmIntent.putExtra("body", body);
                alarmIntent.putExtra("ref_id", refId);
                fullScreenIntent = PendingIntent.getActivity(context, ("alarm:" + itemId).hashCode(), alarmIntent, 201326592);
                Intrinsics.checkNotNullExpressionValue(fullScreenIntent, "getActivity(...)");
            }
            // A blank body, including one that is all whitespace, is replaced by the default
            // message.
            NotificationHelper.showReminderNotification(context, notifId, channelId, title, StringsKt.isBlank(body) ? "该提醒时间到了" : body, contentIntent, actions, false, fullScreenIntent, alarmStyle, 128);
            Log.i("dranolio-reminder", "已弹出提醒：" + kind + " / " + title);
        }
    }
}
