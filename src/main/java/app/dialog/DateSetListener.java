/*
 * Formats a date picked in a DatePickerDialog as yyyy-MM-dd and writes it into a text field. With
 * type 0, the target is used as an EditText. Any other type treats the target as a
 * ProfileEditActivity and writes into its binding's birthday input.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.dranolio.diary.ui.profile.ProfileEditActivity;
import editors.ProfileEditBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final int type;

    public final KeyEvent.Callback target;

    public DateSetListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (this.type) {
            case 0:
                ((EditText) this.target).setText(String.format(Locale.CHINA, "%04d-%02d-%02d", new Object[]{year, month + 1, day}));
                return;

            default:
                ProfileEditBinding profileEditBinding = ((ProfileEditActivity) this.target).binding;
                // A null binding throws an uninitialized-property exception naming "binding", so
                // the activity must have set its binding before a date is picked.
                if (profileEditBinding != null) {
                    ((TextInputEditText) profileEditBinding.birthdayInput).setText(String.format(Locale.CHINA, "%04d-%02d-%02d", new Object[]{year, month + 1, day}));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
