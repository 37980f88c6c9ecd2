/*
 * Click handler for the reminder screen's two buttons, chosen by the action number given at
 * construction. Action 0 broadcasts TAKEN or DONE, or only clears the notification, and any other
 * value broadcasts SNOOZE; both paths then finish and remove the activity's task.
 */
package app.reminder;

import androidx.core.app.NotificationManagerCompat;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.dranolio.diary.ui.reminder.AlarmReminderActivity;

public final class ReminderActivityClickListener implements View.OnClickListener {
    public final int action;
    public final AlarmReminderActivity activity;

    public ReminderActivityClickListener(AlarmReminderActivity alarmReminderActivity, int i) {
        this.action = i;
        this.activity = alarmReminderActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AlarmReminderActivity activity = this.activity;
                // Medication with a positive refId maps to TAKEN and recheck with a positive refId
                // maps to DONE; any other kind, or a refId of 0 or less, yields null, e.g. kind
                // "medication" with refId 0.
                String action = (Intrinsics.areEqual(activity.kind, "medication") && activity.refId > 0) ? "com.dranolio.diary.action.TAKEN" : (Intrinsics.areEqual(activity.kind, "recheck") && activity.refId > 0) ? "com.dranolio.diary.action.DONE" : null;
                if (action != null) {
                    activity.broadcastAction(action);
                } else {
                    String str = activity.itemId;
                    int hashCode = str.hashCode();
                    try {
                        // With nothing to broadcast, the notification with a null tag and id
                        // itemId.hashCode() is cancelled, and any throwable is caught so the task
                        // is still finished.
                        NotificationManagerCompat.from(activity).cancel(null, hashCode);
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                activity.finishAndRemoveTask();
                return;
            default:
                AlarmReminderActivity activity2 = this.activity;
                int i = AlarmReminderActivity.ZERO;
                activity2.broadcastAction("com.dranolio.diary.action.SNOOZE");
                activity2.finishAndRemoveTask();
                return;
        }
    }
}
