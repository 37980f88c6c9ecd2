/*
 * Shows and edits the diary's reminder settings. On create it inflates the screen, checks that
 * every needed view exists, wires the switch and row listeners, and starts loading the stored
 * settings. bindSettings puts loaded values on screen and raises isBinding, so onSettingsChanged
 * ignores calls while the widgets are being filled. Outside binding, each change is turned into a
 * JSON body and handed to a save job, and a change of remind_enabled also enables or disables the
 * dependent controls. Permission and scheduling status lines are re-read from the system on every
 * resume, and helpers open system settings screens or a time picker.
 */
package com.dranolio.diary.ui.reminder;

import com.dranolio.diary.util.ToastUtil;

import databinding.ReminderSettingsBinding;

import reminder.NotificationHelper;
import reminder.ReminderScheduler;

import app.reminder.ReminderSettingsClickListener;
import app.reminder.ReminderTimePickerListener;
import app.reminder.ReminderCheckedListener;
import app.reminder.SaveAndSyncReminderSettingsJob;
import app.reminder.LoadReminderSettingsJob;

import com.dranolio.diary.util.CoroutineUtils;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.reminder.ReminderJobs;

import functional.Failure;
import kotlin.Pair;
import kotlin.Unit;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.dranolio.diary.data.ModelsKt;
import com.dranolio.diary.data.ReminderSettings;

import com.google.gson.JsonObject;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

public final class ReminderSettingsActivity extends AppCompatActivity {
    /**
     * Created in onCreate, and every other method dereferences it, so none of them may run before
     * onCreate.
     */
    public ReminderSettingsBinding binding;
    public ReminderSettings settings;
    /**
     * True only while bindSettings fills the widgets; onSettingsChanged returns at once while it
     * is set.
     */
    public boolean isBinding;

    /** Read by the reminder listeners; always 0. */
    public static final int DEFAULT_FLAG = 0;

    // Fills the switches and time texts from the loaded settings without triggering saves.
    public static final void bindSettings(ReminderSettingsActivity activity, ReminderSettings settings) {
        activity.isBinding = true;
        Integer remindEnabled;
        // Missing settings or a null field count as on. Only an explicit 0 turns remind,
        // medication and recheck off, so a value of 2 leaves the switch checked.
        boolean remindOff = settings != null && (remindEnabled = settings.getRemindEnabled()) != null
                && remindEnabled.intValue() == 0;
        activity.binding.remindSwitch.setChecked(!remindOff);
        Integer medicationEnabled;
        boolean medicationOff = settings != null && (medicationEnabled = settings.getMedicationEnabled()) != null
                && medicationEnabled.intValue() == 0;
        activity.binding.medicationSwitch.setChecked(!medicationOff);
        Integer recheckEnabled;
        boolean recheckOff = settings != null && (recheckEnabled = settings.getRecheckEnabled()) != null
                && recheckEnabled.intValue() == 0;
        activity.binding.recheckSwitch.setChecked(!recheckOff);
        Integer checkinEnabled;
        // Check-in uses the opposite default: it is on only for an explicit 1, so null settings, a
        // null field or a 2 all leave it unchecked.
        boolean checkinOn = settings != null && (checkinEnabled = settings.getCheckinEnabled()) != null
                && checkinEnabled.intValue() == 1;
        activity.binding.checkinSwitch.setChecked(checkinOn);
        String quietStart;
        // A null settings object or a null time falls back to a string resource, so the text is
        // never left empty; the two later time fields follow the same rule.
        if (settings == null || (quietStart = settings.getQuietStart()) == null) {
            quietStart = activity.getString(2131820905);
        }
        activity.binding.quietStartText.setText(quietStart);
        String quietEnd;
        if (settings == null || (quietEnd = settings.getQuietEnd()) == null) {
            quietEnd = activity.getString(2131820904);
        }
        activity.binding.quietEndText.setText(quietEnd);
        String checkinRemindTime;
        if (settings == null || (checkinRemindTime = settings.getCheckinRemindTime()) == null) {
            checkinRemindTime = activity.getString(2131820903);
        }
        activity.binding.checkinTimeText.setText(checkinRemindTime);
        // The alarm-style switch is not part of the settings object; it reads a local preference
        // that defaults to true when never written.
        boolean alarmStyleEnabled = activity.getApplicationContext().getSharedPreferences("dranolio_notifications", 0)
                .getBoolean("alarm_style_enabled", true);
        activity.binding.alarmStyleSwitch.setChecked(alarmStyleEnabled);
        // isBinding is cleared before the dependent controls are updated; setRemindersEnabled only
        // changes enabled state and neither saves nor touches isBinding.
        activity.isBinding = false;
        activity.setRemindersEnabled(!remindOff);
    }

    // Finds a required child view; a missing one is reported by its resource name.
    private static View requireView(View root, int id) {
        View found = ToastUtil.findChildView(root, id);
        // This runs in onCreate before any listener is set, so a layout without one of these ids
        // stops the screen from opening instead of failing later on first use.
        if (found == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return found;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is later cast to LinearLayout, so the layout's root
        // must be one.
        View view = getLayoutInflater().inflate(2131427367, null, false);
        MaterialButton appDetailsButton = (MaterialButton) requireView(view, 2131230839);
        LinearLayout checkUpdateRow = (LinearLayout) requireView(view, 2131231158);
        LinearLayout checkinTimeRow = (LinearLayout) requireView(view, 2131231160);
        LinearLayout exactAlarmRow = (LinearLayout) requireView(view, 2131231161);
        LinearLayout fullScreenRow = (LinearLayout) requireView(view, 2131231162);
        LinearLayout notificationRow = (LinearLayout) requireView(view, 2131231164);
        LinearLayout quietEndRow = (LinearLayout) requireView(view, 2131231165);
        LinearLayout quietStartRow = (LinearLayout) requireView(view, 2131231166);
        MaterialSwitch alarmStyleSwitch = (MaterialSwitch) requireView(view, 2131231241);
        MaterialSwitch checkinSwitch = (MaterialSwitch) requireView(view, 2131231242);
        MaterialSwitch remindSwitch = (MaterialSwitch) requireView(view, 2131231243);
        MaterialSwitch medicationSwitch = (MaterialSwitch) requireView(view, 2131231244);
        MaterialSwitch recheckSwitch = (MaterialSwitch) requireView(view, 2131231246);
        MaterialToolbar toolbar = (MaterialToolbar) requireView(view, 2131231287);
        // The result is discarded; the lookup only makes onCreate fail if that view is absent.
        requireView(view, 2131231305);
        TextView checkinTimeText = (TextView) requireView(view, 2131231311);
        TextView exactAlarmStatus = (TextView) requireView(view, 2131231320);
        TextView fullScreenWarning = (TextView) requireView(view, 2131231322);
        TextView fullScreenStatus = (TextView) requireView(view, 2131231323);
        TextView notificationStatus = (TextView) requireView(view, 2131231339);
        TextView quietEndText = (TextView) requireView(view, 2131231343);
        TextView quietStartText = (TextView) requireView(view, 2131231344);
        TextView armedCountText = (TextView) requireView(view, 2131231355);
        LinearLayout root = (LinearLayout) view;
        // Arguments are positional, so their order must match the binding constructor's parameter
        // order.
        binding = new ReminderSettingsBinding(root, appDetailsButton, checkUpdateRow, checkinTimeRow,
                exactAlarmRow, fullScreenRow, notificationRow, quietEndRow, quietStartRow,
                alarmStyleSwitch, checkinSwitch, remindSwitch, medicationSwitch, recheckSwitch,
                toolbar, checkinTimeText, exactAlarmStatus, fullScreenWarning, fullScreenStatus,
                notificationStatus, quietEndText, quietStartText, armedCountText);
        setContentView(root);

        CoroutineUtils.applyInsetPadding(3, binding.toolbar, false);
        CoroutineUtils.applyWindowInsets(binding.root);

        // The toolbar and every row share one click listener class, told apart only by the index
        // passed with the activity, from 0 to 8.
        binding.toolbar.setNavigationOnClickListener(new ReminderSettingsClickListener(this, 0));

        // Master switch
        binding.remindSwitch.setOnCheckedChangeListener(
                new ReminderCheckedListener(this, 0)
        );

        // Per-feature switches
        binding.medicationSwitch.setOnCheckedChangeListener(
                new ReminderCheckedListener(this, 1)
        );
        binding.recheckSwitch.setOnCheckedChangeListener(
                new ReminderCheckedListener(this, 2)
        );
        binding.checkinSwitch.setOnCheckedChangeListener(
                new ReminderCheckedListener(this, 3)
        );

        // Alarm style switch
        binding.alarmStyleSwitch.setOnCheckedChangeListener(
                new ReminderCheckedListener(this, 4)
        );

        binding.quietStartRow.setOnClickListener(new ReminderSettingsClickListener(this, 1));
        binding.quietEndRow.setOnClickListener(new ReminderSettingsClickListener(this, 2));
        binding.checkinTimeRow.setOnClickListener(new ReminderSettingsClickListener(this, 3));

        binding.notificationRow.setOnClickListener(new ReminderSettingsClickListener(this, 4));
        binding.fullScreenRow.setOnClickListener(new ReminderSettingsClickListener(this, 5));
        binding.exactAlarmRow.setOnClickListener(new ReminderSettingsClickListener(this, 6));
        binding.checkUpdateRow.setOnClickListener(new ReminderSettingsClickListener(this, 7));
        binding.appDetailsButton.setOnClickListener(new ReminderSettingsClickListener(this, 8));

        // Loading is started last, after every view and listener exists.
        ReminderJobs.loadReminderSettings(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Status is re-read on each resume, so permission changes made in the system screens
        // opened from here show up on return.
        refreshStatus();
    }

    public final boolean startActivitySafely(Intent intent) {
        // The flag is added to the caller's own intent, so the passed intent is modified.
        intent.addFlags(268435456);
        Object outcome;
        try {
            startActivity(intent);
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = new Failure(e);
        }
        return !(outcome instanceof Failure);
    }

    public final void openAppDetailsSettings() {
        Intent intentData = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setData(Uri.parse("package:" + getPackageName()));
        startActivitySafely(intentData);
    }

    public final void openNotificationSettings() {
        Intent intentPutExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        // If the notification settings screen cannot be started, the app details screen is tried
        // instead; a failure there is ignored.
        if (startActivitySafely(intentPutExtra)) {
            return;
        }
        openAppDetailsSettings();
    }

    public final void showTimePicker(TextView textView, Function1 callback) {
        String string = textView.getText().toString();
        // Parses H:mm text: "21:30" gives hour 21 and minute 30. With no colon, substringBefore
        // returns the whole text, so "7" gives hour 7, and substringAfter returns "00", giving
        // minute 0.
        Integer hour = StringsKt.toIntOrNull(StringsKt.substringBefore(string, ":", string));
        // Unparseable text falls back to 08:00; for example, "abc" yields no hour, so 8, and has
        // no colon, so minute 0.
        int hourOfDay = hour != null ? hour.intValue() : 8;
        Integer minute = StringsKt.toIntOrNull(StringsKt.substringAfter(string, ":", "00"));
        int minuteOfHour = minute != null ? minute.intValue() : 0;
        // The picker is in 24-hour mode, and its listener is built from the same text view and
        // callback.
        new TimePickerDialog(this, new ReminderTimePickerListener(textView, callback), hourOfDay, minuteOfHour, true)
                .show();
    }

    public final void refreshStatus() {
        boolean canPostNotifications = NotificationHelper.canPostNotifications(this);
        binding.notificationStatus.setText(getString(canPostNotifications ? 2131820922 : 2131820921));
        boolean canUseFullScreenIntent = NotificationHelper.canUseFullScreenIntent(this);
        // The three status lines share one resource for the allowed case, and each has its own for
        // the denied case.
        binding.fullScreenStatus.setText(getString(canUseFullScreenIntent ? 2131820922 : 2131820920));
        // The warning shows only when alarm style is on and full-screen intents are not allowed;
        // otherwise it is hidden.
        binding.fullScreenWarning.setVisibility(
                (binding.alarmStyleSwitch.isChecked() && !canUseFullScreenIntent) ? 0 : 8);
        AlarmManager alarmManager = getSystemService(AlarmManager.class);
        // A null AlarmManager counts as unable to schedule exact alarms.
        boolean canScheduleExactAlarms = alarmManager == null ? false
                : ReminderScheduler.canScheduleExactAlarms(alarmManager);
        binding.exactAlarmStatus.setText(canScheduleExactAlarms ? getString(2131820922) : getString(2131820919));
        SharedPreferences reminderPreferences = getApplicationContext().getSharedPreferences("dranolio_reminders", 0);
        Set emptySet = java.util.Collections.emptySet();
        Set<String> armedIds = reminderPreferences.getStringSet("armed_ids", emptySet);
        // A stored null set is treated as empty, so the count is 0 and the text says no reminders
        // are pending on this device; for three ids it says 3 reminders are scheduled on this
        // device.
        int size = (armedIds != null ? armedIds : emptySet).size();
        binding.armedCountText.setText(size > 0 ? "本机已排 " + size + " 个提醒" : "本机暂无待触发的提醒");
    }

    public final void onSettingsChanged(Pair... changes) {
        // Any change raised while bindSettings fills the widgets is dropped here, so the loaded
        // values are not saved back.
        if (isBinding) {
            return;
        }
        // The body is built from a copy of the array and holds every passed pair.
        JsonObject body = ModelsKt.bodyOf(Arrays.copyOf(changes, changes.length));
        int length = changes.length;
        boolean value = false;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            // Only the first remind_enabled pair is used. Any second value other than
            // Boolean.FALSE, null included, counts as enabled, so (remind_enabled, false) disables
            // the dependent controls and (remind_enabled, 1) enables them.
            if ("remind_enabled".equals(changes[i].getFirst())) {
                int length2 = changes.length;
                boolean found = false;
                for (int i2 = 0; i2 < length2; i2++) {
                    Pair pair = changes[i2];
                    if ("remind_enabled".equals(pair.getFirst())) {
                        value = !Boolean.FALSE.equals(pair.getSecond());
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                setRemindersEnabled(value);
                break;
            } else {
                i++;
            }
        }
        // The save job starts after the controls are updated, whether or not remind_enabled was
        // among the changes.
        ReminderJobs.saveReminderSettings(body, this);
    }

    public final void setRemindersEnabled(boolean enabled) {
        // Only enabled state changes; checked values stay as they are, and the alarm-style switch
        // and quiet-hour rows stay usable whatever the master switch says.
        binding.medicationSwitch.setEnabled(enabled);
        binding.recheckSwitch.setEnabled(enabled);
        binding.checkinSwitch.setEnabled(enabled);
        binding.checkinTimeRow.setEnabled(enabled);
    }
}
