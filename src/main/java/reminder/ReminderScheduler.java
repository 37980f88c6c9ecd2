/*
 * Arms and cancels reminder alarms whose broadcasts go to ReminderReceiver. scheduleReminder
 * builds a PendingIntent carrying the item's data and sets a wake-up alarm at atMs.
 * cancelAllReminders reads the armed ids from the "dranolio_reminders" preferences and cancels
 * each alarm and its notification. It then removes both the stored ids and the payload key.
 * Cancelling works only because both paths build the request code from the item id the same way,
 * in createReminderPendingIntent.
 */
package reminder;

import androidx.core.app.NotificationManagerCompat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.dranolio.diary.data.ReminderScheduleItem;
import com.dranolio.diary.notification.ReminderReceiver;

import java.util.Collections;

import com.google.gson.Gson;

import java.util.Set;

/** 提醒闹钟的安装、撤销与 PendingIntent 生成。 */
public abstract class ReminderScheduler {
    private static final String KEY_ARMED_IDS = "armed_ids";
    private static final String KEY_PAYLOAD = "schedule_payload";

    public static final Gson mutex = new Gson();

    /** 读 AlarmManager.canScheduleExactAlarms()；API 31 以下返回真，查询出错时返回假。 */
    public static boolean canScheduleExactAlarms(AlarmManager am) {
        // Below API 31 exact alarms need no special grant, so true is returned without asking
        // AlarmManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        try {
            return am.canScheduleExactAlarms();
        } catch (Throwable th) {
            return false;
        }
    }

    /** 按 atMs 装闹钟；能用精确闹钟时用精确闹钟，失败时记日志并返回假。 */
    public static boolean scheduleReminder(Context context, ReminderScheduleItem item) {
        Long atMs = item.getAtMs();
        if (atMs == null) {
            return false;
        }
        long triggerMs = atMs.longValue();
        AlarmManager am = context.getSystemService(AlarmManager.class);
        if (am == null) {
            return false;
        }
        String id = item.getId();
        // A null id becomes the empty string, so every id-less item shares one PendingIntent and
        // scheduling one replaces another.
        if (id == null) {
            id = "";
        }
        PendingIntent pi = createReminderPendingIntent(context, id, item, false);
        try {
            if (canScheduleExactAlarms(am)) {
                // Both branches use wall-clock time, wake the device, and may fire in idle mode;
                // without exact-alarm access the system may deliver the alarm late.
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMs, pi);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMs, pi);
            }
            return true;
        } catch (Throwable thExceptionOrNull) {
            Log.w("diary-reminder", "装闹钟失败：" + item.getId(), thExceptionOrNull);
            return false;
        }
    }

    /** 撤销所有已记录的闹钟及对应通知，并清空记录。 */
    public static void cancelAllReminders(Context context) {
        AlarmManager am = context.getSystemService(AlarmManager.class);
        if (am == null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("dranolio_reminders", 0);
        // A missing key yields an empty set; the loop then does nothing, but the stored keys are
        // still removed below.
        Set set = Collections.emptySet();
        Set<String> stored = prefs.getStringSet(KEY_ARMED_IDS, set);
        if (stored != null) {
            set = stored;
        }
        for (String itemId : (Set<String>) set) {
            try {
                // PendingIntent matching ignores extras, so a null item still matches the alarm
                // armed with full extras under the same id and snooze flag.
                am.cancel(createReminderPendingIntent(context, itemId, null, false));
                Number reqCode = requestCodeFor(itemId);
                if (reqCode != null) {
                    // The notification id is the item id's hashCode, the same value requestCodeFor
                    // returns.
                    int notificationId = reqCode.intValue();
                    try {
                        NotificationManagerCompat.from(context).cancel(null, notificationId);
                    } catch (Throwable th) {
                        // 通知撤销失败时忽略
                    }
                }
            } catch (Throwable th) {
                // 单个闹钟撤销失败时继续处理下一个
            }
        }
        // The record is cleared even if some cancellations failed, so those ids are no longer
        // tracked.
        context.getApplicationContext().getSharedPreferences("dranolio_reminders", 0).edit().remove(KEY_ARMED_IDS).remove(KEY_PAYLOAD).apply();
        Log.i("diary-reminder", "已撤销 " + set.size() + " 个提醒闹钟");
    }

    /** 通知 id：非空 id 取其 hashCode，空 id 返回 null。 */
    public static Integer requestCodeFor(String itemId) {
        // Example: "abc" gives 96354; an empty id gives null, and no notification is cancelled for
        // it.
        String nonEmptyId = itemId.length() > 0 ? itemId : null;
        if (nonEmptyId != null) {
            return Integer.valueOf(nonEmptyId.hashCode());
        }
        return null;
    }

    /** 提醒闹钟的广播 PendingIntent；snooze 时 requestCode 取 id 加 "#snooze" 的 hashCode。 */
    public static PendingIntent createReminderPendingIntent(Context context, String itemId, ReminderScheduleItem item, boolean snooze) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("item_id", itemId);
        if (item != null) {
            intent.putExtra("kind", item.getKind());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("body", item.getBody());
            Long refId = item.getRefId();
            intent.putExtra("ref_id", refId != null ? refId.longValue() : 0L);
        }
        // A snooze alarm for "abc" hashes "abc#snooze" instead of "abc", so it gets a different
        // request code and can exist alongside the normal alarm.
        int requestCode = itemId.concat(snooze ? "#snooze" : "").hashCode();
        PendingIntent pendingIntentGetBroadcast = PendingIntent.getBroadcast(context, requestCode, intent, 201326592);
        return pendingIntentGetBroadcast;
    }
}
