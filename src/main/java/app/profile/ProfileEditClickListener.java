/*
 * Click handler for the profile-edit screen, with the branch chosen by which. 0 finishes the
 * activity, and 1 and 2 both launch the image picker. 3 opens a date picker preset from the
 * birthday field. Any other value validates the trimmed nickname and saves it with the gender read
 * from the toggle group through ProfileJobs.profileSave.
 */
package app.profile;

import com.dranolio.diary.util.ToastUtil;

import editors.ProfileEditBinding;


import android.app.DatePickerDialog;
import android.text.Editable;
import android.view.View;


import app.dialog.DateSetListener;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.dranolio.diary.R;
import com.dranolio.diary.ui.profile.ProfileEditActivity;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;


public final class ProfileEditClickListener implements View.OnClickListener {
    public final int which;

    public final ProfileEditActivity activity;

    public ProfileEditClickListener(ProfileEditActivity profileEditActivity, int which) {
        this.which = which;
        this.activity = profileEditActivity;
    }

    @Override
    public final void onClick(View view) {
        ProfileEditActivity profileEditActivity = this.activity;
        switch (this.which) {
            case 0:
                int i4 = ProfileEditActivity.ZERO;
                profileEditActivity.finish();
                return;
            case 1:
                profileEditActivity.imagePickerLauncher.launch("image/*");
                return;
            case 2:
                profileEditActivity.imagePickerLauncher.launch("image/*");
                return;
            case 3:
                int i5 = ProfileEditActivity.ZERO;
                Calendar calendar = Calendar.getInstance();
                ProfileEditBinding profileEditBinding = profileEditActivity.binding;
                if (profileEditBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = ((TextInputEditText) profileEditBinding.birthdayInput).getText();
                String obj = text != null ? text.toString() : null;
                if (obj != null) {
                    // Only a full yyyy-MM-dd value preselects the picker.
                    if (obj.length() != 10) {
                        obj = null;
                    }
                    if (obj != null) {
                        try {
                            String substring = obj.substring(0, 4);
                            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                            // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, hence the
                            // minus 1) and DAY_OF_MONTH. "1995-07-14" becomes year 1995, month
                            // index 6, day 14.
                            calendar.set(1, Integer.parseInt(substring));
                            String substring2 = obj.substring(5, 7);
                            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                            calendar.set(2, Integer.parseInt(substring2) - 1);
                            String substring3 = obj.substring(8, 10);
                            Intrinsics.checkNotNullExpressionValue(substring3, "substring(...)");
                            calendar.set(5, Integer.parseInt(substring3));
                        } catch (Throwable th) {
                            kotlin.ResultKt.createFailure(th);
                        }
                    }
                }
                // The picker opens on the calendar's current values, which is today unless the
                // birthday field parsed.
                new DatePickerDialog(profileEditActivity, new DateSetListener(profileEditActivity, 1), calendar.get(1), calendar.get(2), calendar.get(5)).show();
                return;
            default:
                ProfileEditBinding profileEditBinding2 = profileEditActivity.binding;
                if (profileEditBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text2 = ((TextInputEditText) profileEditBinding2.nicknameInput).getText();
                // The nickname is trimmed before the check, so "  a " becomes "a" and is rejected
                // for being under 2 chars.
                String s02 = text2 != null ? StringsKt.trim(text2.toString()).toString() : null;
                if (s02 == null) {
                    s02 = "";
                }
                if (s02.length() < 2) {
                    String string = profileEditActivity.getString(R.string.profile_error_nickname_short);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    ToastUtil.showToast(profileEditActivity, string);
                    return;
                }
                ProfileEditBinding profileEditBinding3 = profileEditActivity.binding;
                if (profileEditBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                int checkedButtonId = ((MaterialButtonToggleGroup) profileEditBinding3.genderGroup).getCheckedButtonId();
                // Any other checked ID, including no selection, maps to "unknown".
                String str = checkedButtonId == R.id.genderMale ? "male" : checkedButtonId == R.id.genderFemale ? "female" : "unknown";
                // The nickname saved is the trimmed one, not the raw field text.
                ProfileJobs.profileSave(profileEditActivity, s02, str);
                return;
        }
    }
}
