package app.reminder;

import com.dranolio.diary.ui.reminder.ReminderSettingsActivity;

import o2.l_2;

/**
 * The index selects the settings key: 0 is check-in time, 1 quiet start, and any other value quiet
 * end. It must match the indices passed by ReminderSettingsClickListener.
 */
public final class ReminderTimeCallback implements l_2 {
    public final int index;
    public final ReminderSettingsActivity activity;

    public ReminderTimeCallback(ReminderSettingsActivity reminderSettingsActivity, int i) {
        this.index = i;
        this.activity = reminderSettingsActivity;
    }

    @Override
    public final Object g(Object obj) {
        c2.h_2 unit = c2.h_2.a;
        ReminderSettingsActivity activity = this.activity;
        int i = this.index;
        // The value must be a String; the cast fails otherwise. The result is always the unit
        // value.
        String str = (String) obj;
        switch (i) {
            case 0:
                int i2 = ReminderSettingsActivity.DEFAULT_FLAG;
                p2.h_2.f(str, "it");
                c2.c_2[] pairArr = new c2.c_2[1];
                pairArr[0] = new c2.c_2("checkin_remind_time", str);
                activity.onSettingsChanged(pairArr);
                return unit;
            case 1:
                int i3 = ReminderSettingsActivity.DEFAULT_FLAG;
                p2.h_2.f(str, "it");
                c2.c_2[] pairArr2 = new c2.c_2[1];
                pairArr2[0] = new c2.c_2("quiet_start", str);
                activity.onSettingsChanged(pairArr2);
                return unit;
            default:
                int i4 = ReminderSettingsActivity.DEFAULT_FLAG;
                p2.h_2.f(str, "it");
                c2.c_2[] pairArr3 = new c2.c_2[1];
                pairArr3[0] = new c2.c_2("quiet_end", str);
                activity.onSettingsChanged(pairArr3);
                return unit;
        }
    }
}
