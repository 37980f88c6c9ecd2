/*
 * Turns switch changes on the reminder settings screen into settings writes. For kinds 0 to 3 the
 * new state goes to the activity's onSettingsChanged as one key/value pair. Kind 4 writes the
 * alarm-style flag straight into shared preferences and calls refreshStatus; when the flag is
 * turned on, it shows a toast if full-screen alerts do not look allowed.
 */
package app.reminder;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.dranolio.diary.ui.reminder.ReminderSettingsActivity;


import com.dranolio.diary.util.ToastUtil;

/**
 * kind 0 to 3 map switches to their settings keys, 4 is the alarm style switch, and any other
 * value does nothing.
 */
public final class ReminderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged and is fixed for the listener's lifetime.
     */
    public final int kind;
    /**
     * Must be a ReminderSettingsActivity for kinds 0 to 4, because each of those branches casts
     * it.
     */
    public final KeyEvent.Callback target;

    public ReminderCheckedListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0:
                int i = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.Pair[] pairArr = new kotlin.Pair[1];
                // Unlike kind 4, kinds 0 to 3 do not check isBinding, so every change reaches
                // onSettingsChanged.
                pairArr[0] = new kotlin.Pair("remind_enabled", Boolean.valueOf(z));
                ((ReminderSettingsActivity) callback).onSettingsChanged(pairArr);
                return;
            case 1:
                int i2 = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.Pair[] pairArr2 = new kotlin.Pair[1];
                pairArr2[0] = new kotlin.Pair("medication_enabled", Boolean.valueOf(z));
                ((ReminderSettingsActivity) callback).onSettingsChanged(pairArr2);
                return;
            case 2:
                int i3 = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.Pair[] pairArr3 = new kotlin.Pair[1];
                pairArr3[0] = new kotlin.Pair("recheck_enabled", Boolean.valueOf(z));
                ((ReminderSettingsActivity) callback).onSettingsChanged(pairArr3);
                return;
            case 3:
                int i4 = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.Pair[] pairArr4 = new kotlin.Pair[1];
                pairArr4[0] = new kotlin.Pair("checkin_enabled", Boolean.valueOf(z));
                ((ReminderSettingsActivity) callback).onSettingsChanged(pairArr4);
                return;
            case 4:
                ReminderSettingsActivity reminderSettingsActivity = (ReminderSettingsActivity) callback;
                // While isBinding is true the whole branch is skipped: nothing is written or
                // refreshed, and no toast is shown.
                if (!reminderSettingsActivity.isBinding) {
                    boolean z2 = false;
                    SharedPreferences.Editor edit = reminderSettingsActivity.getApplicationContext().getSharedPreferences("dranolio_notifications", 0).edit();
                    edit.putBoolean("alarm_style_enabled", z);
                    // apply() updates the in-memory preferences at once and saves to disk in the
                    // background, so refreshStatus runs without waiting for the write.
                    edit.apply();
                    reminderSettingsActivity.refreshStatus();
                    if (z) {
                        // Below API 34 full-screen intents need no separate grant, so z2 is true;
                        // from 34 on the value comes from canUseFullScreenIntent, and a null
                        // manager or a thrown error leaves it false.
                        if (Build.VERSION.SDK_INT < 34) {
                            z2 = true;
                        } else {
                            NotificationManager notificationManager = reminderSettingsActivity.getSystemService(NotificationManager.class);
                            if (notificationManager != null) {
                                Object result;
                                try {
                                    result = Boolean.valueOf(notificationManager.canUseFullScreenIntent());
                                } catch (Throwable th) {
                                    result = kotlin.ResultKt.createFailure(th);
                                }
                                z2 = (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
                            }
                        }
                        // The toast appears only when the style is switched on and full-screen
                        // permission is missing or could not be read; switching it off never
                        // warns.
                        if (!z2) {
                            ToastUtil.show(reminderSettingsActivity, "建议同时允许全屏提醒，锁屏时才会自动亮屏");
                        }
                    }
                }
                return;
            default:
                return;
        }
    }
}
