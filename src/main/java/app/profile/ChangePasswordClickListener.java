/*
 * Click handler shared by two password-screen buttons and chosen by which. 0 closes the activity,
 * and any other value validates the old, new and confirmation fields before submitting. The checks
 * run in a fixed order: both old and new are filled in, the new length is 6 to 32, the
 * confirmation matches, and the new password differs from the old. The first failed check shows a
 * toast and stops. On success the submit button is disabled and ProfileJobs.changePasswordSubmit
 * receives the old and new passwords.
 */
package app.profile;

import com.dranolio.diary.util.ToastUtil;

import forms.ChangePasswordBinding;

import android.text.Editable;
import android.view.View;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dranolio.diary.ui.profile.ChangePasswordActivity;

import kotlin.jvm.internal.Intrinsics;


public final class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects the branch in onClick.
     */
    public final int which;

    public final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity changePasswordActivity, int which) {
        this.which = which;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        ChangePasswordActivity changePasswordActivity = this.activity;
        switch (this.which) {
            case 0:
                int i4 = ChangePasswordActivity.ZERO;
                changePasswordActivity.finish();
                return;
            default:
                // The activity's binding must be set before any click reaches here, otherwise an
                // uninitialized-property exception is thrown.
                ChangePasswordBinding changePasswordBinding = changePasswordActivity.binding;
                if (changePasswordBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = ((TextInputEditText) changePasswordBinding.oldPasswordInput).getText();
                // A null Editable is treated as an empty string, so an empty field fails the first
                // check instead of throwing.
                String obj = text != null ? text.toString() : null;
                if (obj == null) {
                    obj = "";
                }
                ChangePasswordBinding changePasswordBinding2 = changePasswordActivity.binding;
                if (changePasswordBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text2 = ((TextInputEditText) changePasswordBinding2.newPasswordInput).getText();
                String obj2 = text2 != null ? text2.toString() : null;
                if (obj2 == null) {
                    obj2 = "";
                }
                ChangePasswordBinding changePasswordBinding3 = changePasswordActivity.binding;
                if (changePasswordBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text3 = ((TextInputEditText) changePasswordBinding3.confirmPasswordInput).getText();
                String obj3 = text3 != null ? text3.toString() : null;
                if (obj3 == null) {
                    obj3 = "";
                }
                // Old and new passwords are checked for emptiness first. The confirmation is not
                // checked here; an empty confirmation fails the match check below.
                if (obj.length() == 0 || obj2.length() == 0) {
                    ToastUtil.showToast(changePasswordActivity, "请填写原密码与新密码");
                    return;
                }
                // Length counts UTF-16 chars without trimming. For example, "12345" fails with 5
                // and a 33-char value also fails.
                if (obj2.length() < 6 || obj2.length() > 32) {
                    ToastUtil.showToast(changePasswordActivity, "新密码长度需为 6-32 位");
                    return;
                }
                // Requires an exact match with no trimming, so a trailing space makes the two
                // differ.
                if (!obj2.equals(obj3)) {
                    ToastUtil.showToast(changePasswordActivity, "两次输入的新密码不一致");
                    return;
                }
                // Only runs once the earlier checks pass, so the toast order shows the user one
                // problem at a time.
                if (obj2.equals(obj)) {
                    ToastUtil.showToast(changePasswordActivity, "新密码不能与原密码相同");
                    return;
                }
                ChangePasswordBinding changePasswordBinding4 = changePasswordActivity.binding;
                if (changePasswordBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((MaterialButton) changePasswordBinding4.submitButton).setEnabled(false);
                // The confirmation is not passed on; it only served the match check.
                ProfileJobs.changePasswordSubmit(changePasswordActivity, obj, obj2);
                return;
        }
    }
}
