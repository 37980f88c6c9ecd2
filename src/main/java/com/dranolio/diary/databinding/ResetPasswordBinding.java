package com.dranolio.diary.databinding;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** Views of the password-reset screen (layout reset_password), looked up by LoginResetPasswordActivity. */
public final class ResetPasswordBinding {
    public final LinearLayout root;
    public final MaterialButton resendButton;
    public final MaterialButton submitButton;
    public final TextInputEditText codeInput;
    public final TextInputEditText emailInput;
    public final TextInputEditText newPasswordInput;
    public final TextInputEditText confirmPasswordInput;
    public final MaterialToolbar toolbar;

    public ResetPasswordBinding(LinearLayout root, MaterialButton resendButton, MaterialButton submitButton, TextInputEditText codeInput, TextInputEditText emailInput, TextInputEditText confirmPasswordInput, TextInputEditText newPasswordInput, MaterialToolbar toolbar) {

        this.root = root;
        this.resendButton = resendButton;
        this.submitButton = submitButton;
        this.codeInput = codeInput;
        this.emailInput = emailInput;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.toolbar = toolbar;
    }
}
