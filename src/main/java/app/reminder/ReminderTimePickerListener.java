/*
 * Turns a chosen hour and minute into an "HH:mm" string, shows it in the given TextView, then
 * passes it on to the callback.
 */
package app.reminder;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dranolio.diary.ui.reminder.ReminderSettingsActivity;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

public final class ReminderTimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final Function1 callback;
    public final TextView display;

    public ReminderTimePickerListener(TextView textView, Function1 callback) {
        this.display = textView;
        this.callback = callback;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        int i3 = ReminderSettingsActivity.DEFAULT_FLAG;
        // Both fields are zero-padded, e.g. hour 7 and minute 5 become "07:05"; the fixed locale
        // keeps the output the same whatever the device locale is.
        String format = String.format(Locale.CHINA, "%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, 2));
        this.display.setText(format);
        this.callback.invoke(format);
    }
}
