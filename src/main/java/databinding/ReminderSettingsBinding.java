package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

/** View binding of layout activity_reminder_settings. */
public final class ReminderSettingsBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton appDetailsButton;
    public final LinearLayout checkUpdateRow;
    public final LinearLayout checkinTimeRow;
    public final LinearLayout exactAlarmRow;
    public final LinearLayout fullScreenRow;
    public final LinearLayout notificationRow;
    public final LinearLayout quietEndRow;
    public final LinearLayout quietStartRow;
    public final MaterialSwitch alarmStyleSwitch;
    public final MaterialSwitch checkinSwitch;
    public final MaterialSwitch remindSwitch;
    public final MaterialSwitch medicationSwitch;
    public final MaterialSwitch recheckSwitch;
    public final MaterialToolbar toolbar;
    public final TextView checkinTimeText;
    public final TextView exactAlarmStatus;
    public final TextView fullScreenWarning;
    public final TextView fullScreenStatus;
    public final TextView notificationStatus;
    public final TextView quietEndText;
    public final TextView quietStartText;
    public final TextView armedCountText;

    public ReminderSettingsBinding(LinearLayout root, MaterialButton appDetailsButton, LinearLayout checkUpdateRow,
            LinearLayout checkinTimeRow, LinearLayout exactAlarmRow, LinearLayout fullScreenRow,
            LinearLayout notificationRow, LinearLayout quietEndRow, LinearLayout quietStartRow,
            MaterialSwitch alarmStyleSwitch, MaterialSwitch checkinSwitch, MaterialSwitch remindSwitch,
            MaterialSwitch medicationSwitch, MaterialSwitch recheckSwitch, MaterialToolbar toolbar,
            TextView checkinTimeText, TextView exactAlarmStatus, TextView fullScreenWarning,
            TextView fullScreenStatus, TextView notificationStatus, TextView quietEndText,
            TextView quietStartText, TextView armedCountText) {
        this.root = root;
        this.appDetailsButton = appDetailsButton;
        this.checkUpdateRow = checkUpdateRow;
        this.checkinTimeRow = checkinTimeRow;
        this.exactAlarmRow = exactAlarmRow;
        this.fullScreenRow = fullScreenRow;
        this.notificationRow = notificationRow;
        this.quietEndRow = quietEndRow;
        this.quietStartRow = quietStartRow;
        this.alarmStyleSwitch = alarmStyleSwitch;
        this.checkinSwitch = checkinSwitch;
        this.remindSwitch = remindSwitch;
        this.medicationSwitch = medicationSwitch;
        this.recheckSwitch = recheckSwitch;
        this.toolbar = toolbar;
        this.checkinTimeText = checkinTimeText;
        this.exactAlarmStatus = exactAlarmStatus;
        this.fullScreenWarning = fullScreenWarning;
        this.fullScreenStatus = fullScreenStatus;
        this.notificationStatus = notificationStatus;
        this.quietEndText = quietEndText;
        this.quietStartText = quietStartText;
        this.armedCountText = armedCountText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
