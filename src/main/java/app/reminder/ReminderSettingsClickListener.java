/*
 * Click handler for the reminder settings screen, with the button chosen by the action number
 * given at construction. Actions 0 to 6 close the screen, open a time picker for quiet start,
 * quiet end or check-in time, or open a system settings page. When the specific page cannot be
 * started, they fall back to the app details page. Action 7 walks a chain of auto-start and
 * battery pages, and any other value checks notification permission before scheduling a test
 * reminder.
 */
package app.reminder;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;


import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.dranolio.diary.data.ReminderScheduleItem;
import com.dranolio.diary.ui.reminder.ReminderSettingsActivity;

import databinding.ReminderSettingsBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import reminder.ReminderScheduler;

import com.dranolio.diary.util.ToastUtil;

public final class ReminderSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final ReminderSettingsActivity activity;

    public ReminderSettingsClickListener(ReminderSettingsActivity reminderSettingsActivity, int i) {
        this.action = i;
        this.activity = reminderSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean z = false;
        ReminderSettingsActivity reminderSettingsActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = ReminderSettingsActivity.DEFAULT_FLAG;
                reminderSettingsActivity.finish();
                return;
            case 1:
                ReminderSettingsBinding binding = reminderSettingsActivity.binding;
                // binding is read only here; if the activity has not set it yet, the click throws
                // UninitializedPropertyAccessException instead of opening the picker.
                if (binding != null) {
                    // Each picker's TextView is paired with a ReminderTimeCallback index: quiet
                    // start uses 1, quiet end 2 and check-in time 0, matching the keys that
                    // ReminderTimeCallback writes.
                    reminderSettingsActivity.showTimePicker(binding.quietStartText, new ReminderTimeCallback(reminderSettingsActivity, 1));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                ReminderSettingsBinding binding2 = reminderSettingsActivity.binding;
                if (binding2 != null) {
                    reminderSettingsActivity.showTimePicker(binding2.quietEndText, new ReminderTimeCallback(reminderSettingsActivity, 2));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 3:
                ReminderSettingsBinding binding3 = reminderSettingsActivity.binding;
                if (binding3 != null) {
                    reminderSettingsActivity.showTimePicker(binding3.checkinTimeText, new ReminderTimeCallback(reminderSettingsActivity, 0));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 4:
                int i2 = ReminderSettingsActivity.DEFAULT_FLAG;
                reminderSettingsActivity.openNotificationSettings();
                return;
            case 5:
                int i3 = ReminderSettingsActivity.DEFAULT_FLAG;
                // The full-screen intent permission page exists from API 34 on; if
                // startActivitySafely reports failure the app details page opens instead, and
                // older versions only get a toast.
                if (Build.VERSION.SDK_INT >= 34) {
                    Intent flags = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT").setData(Uri.parse("package:" + reminderSettingsActivity.getPackageName()));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(flags, "setData(...)");
                    if (reminderSettingsActivity.startActivitySafely(flags)) {
                        return;
                    }
                    reminderSettingsActivity.openAppDetailsSettings();
                    return;
                }
                ToastUtil.show(reminderSettingsActivity, "当前系统版本无需单独授权全屏提醒");
                return;
            case 6:
                int i4 = ReminderSettingsActivity.DEFAULT_FLAG;
                // Exact-alarm access has its own settings page from API 31 on, with the same
                // app-details fallback; below 31 only a toast is shown.
                if (Build.VERSION.SDK_INT >= 31) {
                    Intent flags2 = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM").setData(Uri.parse("package:" + reminderSettingsActivity.getPackageName()));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(flags2, "setData(...)");
                    if (reminderSettingsActivity.startActivitySafely(flags2)) {
                        return;
                    }
                    reminderSettingsActivity.openAppDetailsSettings();
                    return;
                }
                ToastUtil.show(reminderSettingsActivity, "本机系统版本不需要单独授权精确闹钟");
                return;
            case 7:
                int i5 = ReminderSettingsActivity.DEFAULT_FLAG;
                List asList = java.util.Arrays.asList(new Intent[]{new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")), new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")), new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")), new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"))});
                Intent putExtra = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", reminderSettingsActivity.getPackageName());
                Intent flags3 = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").setData(Uri.parse("package:" + reminderSettingsActivity.getPackageName()));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(flags3, "setData(...)");
                // try the vendor permission screens first, then the battery optimization screen
                Iterator it = ((ArrayList<Intent>) kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.listOf(putExtra), asList), flags3)).iterator();
                // The permission-editor action intent is tried before the four component intents,
                // and the loop stops at the first start that succeeds, showing a single toast.
                while (it.hasNext()) {
                    if (reminderSettingsActivity.startActivitySafely((Intent) it.next())) {
                        ToastUtil.show(reminderSettingsActivity, "请在系统设置里允许本应用自启动，并把省电策略设为「无限制」");
                        return;
                    }
                }
                // Reached only when no candidate started: the app details page opens and a
                // different toast asks for both settings.
                reminderSettingsActivity.openAppDetailsSettings();
                ToastUtil.show(reminderSettingsActivity, "请在系统设置里把本应用的省电策略设为「无限制」，并允许自启动");
                return;
            default:
                int i6 = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reminderSettingsActivity, "context");
                // From API 33 on, both the POST_NOTIFICATIONS grant (checkSelfPermission returning
                // 0, PERMISSION_GRANTED) and the app's notification switch must hold; below 33
                // only the switch is checked, because the runtime permission does not exist there.
                if (Build.VERSION.SDK_INT < 33 ? NotificationManagerCompat.from(reminderSettingsActivity).areNotificationsEnabled() : !(ContextCompat.checkSelfPermission(reminderSettingsActivity, "android.permission.POST_NOTIFICATIONS") != 0 || !NotificationManagerCompat.from(reminderSettingsActivity).areNotificationsEnabled())) {
                    z = true;
                }
                // Without notifications the test could not be seen, so the user is sent to
                // notification settings and nothing is scheduled.
                if (!z) {
                    ToastUtil.show(reminderSettingsActivity, "请先开启通知权限，否则测试提醒也收不到");
                    reminderSettingsActivity.openNotificationSettings();
                    return;
                }
                // The id is "test:" plus the current millis, so taps get distinct ids unless two
                // fall in the same millisecond. The Long argument is now plus 30000 ms, e.g.
                // 1,000,000 becomes 1,030,000, which matches the 30-second toast.
                ReminderScheduler.scheduleReminder(reminderSettingsActivity, new ReminderScheduleItem("test:" + System.currentTimeMillis(), "medication", null, "测试提醒", "如果你看到全屏提醒并听见铃声，说明闹钟式提醒正常。", null, Long.valueOf(System.currentTimeMillis() + 30000), null, "", null, null));
                ToastUtil.show(reminderSettingsActivity, "30 秒后会触发一条闹钟式测试提醒，可以锁屏等待");
                return;
        }
    }
}
