/*
 * Receives an "HH:mm" string from a time picker and stores it under one settings key, chosen by
 * the index given at construction: 0 for check-in time, 1 for quiet start and any other value for
 * quiet end. The value goes to onSettingsChanged as a single key/value pair, and Unit is returned.
 */
package app.reminder;

import com.dranolio.diary.ui.reminder.ReminderSettingsActivity;

import kotlin.jvm.functions.Function1;

public final class ReminderTimeCallback implements Function1 {
    public final int index;
    public final ReminderSettingsActivity activity;

    public ReminderTimeCallback(ReminderSettingsActivity reminderSettingsActivity, int i) {
        this.index = i;
        this.activity = reminderSettingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ReminderSettingsActivity activity = this.activity;
        int i = this.index;
        // The argument must be a String: any other type throws ClassCastException here, and null
        // fails checkNotNullParameter before any setting is written.
        String str = (String) obj;
        switch (i) {
            case 0:
                int i2 = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                kotlin.Pair[] pairArr = new kotlin.Pair[1];
                pairArr[0] = new kotlin.Pair("checkin_remind_time", str);
                activity.onSettingsChanged(pairArr);
                return unit;
            case 1:
                int i3 = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                kotlin.Pair[] pairArr2 = new kotlin.Pair[1];
                pairArr2[0] = new kotlin.Pair("quiet_start", str);
                activity.onSettingsChanged(pairArr2);
                return unit;
            // Every index other than 0 and 1 lands here; ReminderSettingsClickListener uses 2 for
            // quiet end.
            default:
                int i4 = ReminderSettingsActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                kotlin.Pair[] pairArr3 = new kotlin.Pair[1];
                pairArr3[0] = new kotlin.Pair("quiet_end", str);
                activity.onSettingsChanged(pairArr3);
                return unit;
        }
    }
}
