/*
 * Builds and posts reminder notifications. createChannel prepares a high-importance channel with
 * an alarm sound and vibration. canPostNotifications and canUseFullScreenIntent decide whether
 * posting and full-screen launch are allowed. createOpenAppIntent makes the tap action that opens
 * MainActivity. showReminderNotification first applies defaultMask overrides to its arguments. It
 * then returns early without notification permission, picks alarm or plain reminder settings, and
 * silently ignores any exception from building or posting.
 */
package reminder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;



import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.dranolio.diary.R;
import com.dranolio.diary.ui.MainActivity;

import java.util.Collections;

import java.util.ArrayList;

/** 提醒通知：建渠道、查通知权限、生成打开应用的 PendingIntent、发通知。 */
public final class NotificationHelper {
    /**
     * Vibration timings in milliseconds: start at once, vibrate 800, pause 500, vibrate 800.
     */
    private static final long[] SOS_VIB = new long[]{0, 800, 500, 800};

    /** 建提醒渠道：描述、震动节奏；有铃声时按闹钟用途播放。 */
    public static NotificationChannel createChannel(String channelId, String name, String description) {
        // Falls back to the default notification sound when no alarm sound is configured; if both
        // are null the channel keeps its own default sound.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (sound == null) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        NotificationChannel ch = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        ch.setDescription(description);
        ch.enableVibration(true);
        ch.setVibrationPattern(SOS_VIB);
        ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        ch.setBypassDnd(true);
        if (sound != null) {
            ch.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
        }
        return ch;
    }

    public static boolean canPostNotifications(Context context) {
        // Below API 33 there is no runtime notification permission, so only the user's app-level
        // switch is checked; from 33 on, both must allow posting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
                && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** API 34 起需查询全屏通知权限；查询出错时视为不可用。 */
    public static boolean canUseFullScreenIntent(Context context) {
        if (Build.VERSION.SDK_INT < 34) {
            return true;
        }
        // A missing NotificationManager, or any exception from the query, counts as not allowed.
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null) {
            return false;
        }
        try {
            return nm.canUseFullScreenIntent();
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Opens MainActivity with the target and optional ref id as extras. The request code is the
     * hash of "target:refId", for example "diary:5", so different target and ref pairs get
     * separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one. A null refId hashes
     * as 0, so it shares a PendingIntent with an explicit 0.
     */
    public static PendingIntent createOpenAppIntent(Context context, String target, Long refId) {
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("dranolio_target", target);
        if (refId != null) {
            i.putExtra("dranolio_ref_id", refId.longValue());
        }
        PendingIntent pi = PendingIntent.getActivity(context, (target + ":" + (refId != null ? refId.longValue() : 0L)).hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    /**
     * 发提醒通知。alarmStyle 为真时按闹钟样式（常驻、可带全屏 PendingIntent）；否则按普通提醒。
     * 未获通知权限时直接返回。defaultMask 中置位的参数取默认值。
     */
    public static void showReminderNotification(Context context, int requestCode, String channelId, String title, String text, PendingIntent contentIntent, ArrayList actionsArg, boolean autoCancelArg, PendingIntent fullScreenArg, boolean alarmStyleArg, int defaultMask) {
        // Each mask bit replaces one argument with its default: 64 gives no actions, 128 forces
        // autoCancel, 256 drops the full-screen intent, and 512 turns off alarm style. For
        // example, mask 192 posts with no actions and autoCancel true.
        Iterable actions = actionsArg;
        if ((defaultMask & 64) != 0) {
            actions = Collections.emptyList();
        }
        boolean autoCancel = autoCancelArg;
        if ((defaultMask & 128) != 0) {
            autoCancel = true;
        }
        PendingIntent fullScreenIntent = fullScreenArg;
        if ((defaultMask & 256) != 0) {
            fullScreenIntent = null;
        }
        boolean alarmStyle = alarmStyleArg;
        if ((defaultMask & 512) != 0) {
            alarmStyle = false;
        }
        // The permission check comes after the overrides but before any building, so without
        // permission nothing is built or posted.
        if (!canPostNotifications(context)) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_dranolio)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true);
        if (alarmStyle) {
            // Alarm style is ongoing and never auto-cancels, whatever autoCancel says; autoCancel
            // only affects the plain reminder branch.
            builder.setPriority(NotificationCompat.PRIORITY_MAX).setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setOngoing(true).setAutoCancel(false);
            // Before API 26 there are no channels, so sound and vibration are set on the
            // notification itself; from 26 on, the channel from createChannel governs them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (sound == null) {
                    sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                if (sound != null) {
                    builder.setSound(sound);
                }
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE).setVibrate(SOS_VIB);
            }
            // The full-screen intent is attached only when one was given and the platform allows
            // it; otherwise the alarm is posted as a normal notification.
            if (fullScreenIntent != null && canUseFullScreenIntent(context)) {
                builder.setFullScreenIntent(fullScreenIntent, true);
            }
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setAutoCancel(autoCancel);
        }
        // Null entries in the action list are skipped rather than added.
        for (NotificationCompat.Action action : (Iterable<NotificationCompat.Action>) actions) {
            if (action != null) {
                builder.addAction(action);
            }
        }
        try {
            NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
            Notification built = builder.build();
            // Posted with a null tag and requestCode as id, so a later post with the same
            // requestCode replaces this one. ReminderScheduler.cancelAllReminders cancels with a
            // null tag and the item id's hashCode, so it removes only notifications posted with
            // that id.
            notifier.notify(null, requestCode, built);
        } catch (Throwable th) {
            // 发送失败时忽略
        }
    }
}
