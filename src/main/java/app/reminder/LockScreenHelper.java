/*
 * Static helpers that set an AlarmReminderActivity to show over the lock screen and to turn the
 * screen on.
 */
package app.reminder;

import com.dranolio.diary.ui.reminder.AlarmReminderActivity;

public abstract class LockScreenHelper {
    public static void showOnLockScreen(AlarmReminderActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(AlarmReminderActivity activity) {
        activity.setTurnScreenOn(true);
    }
}
