package com.dranolio.diary.databinding;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Views of the sign-in screen (layout login), looked up by LoginActivity. */
public final class LoginBinding {
    public final ScrollView root;
    public final MaterialButton alternativeButton;
    public final MaterialButton additionalButton;
    public final MaterialButton submitButton;
    public final MaterialButton sendCodeButton;
    public final CheckBox agreementCheckBox;
    public final TextInputEditText codeInput;
    public final TextInputEditText emailInput;
    public final TextInputEditText nicknameInput;
    public final TextInputEditText passwordInput;
    public final LinearLayout contentLayout;
    public final LinearLayout registerLayout;
    public final LinearLayout codeLayout;
    public final TextInputLayout registerInputLayout;
    public final TextInputLayout passwordInputLayout;
    public final TextView linkText;
    public final TextView backendAddressText;
    public final TextView secondaryLinkText;
    public final TextView tertiaryLinkText;
    public final TextView registerToggleText;
    public final TextView switchModeText;

    public LoginBinding(ScrollView root, MaterialButton alternativeButton, MaterialButton additionalButton, MaterialButton submitButton, MaterialButton sendCodeButton, CheckBox agreementCheckBox, TextInputEditText codeInput, TextInputEditText emailInput, TextInputEditText nicknameInput, TextInputEditText passwordInput, LinearLayout contentLayout, LinearLayout registerLayout, LinearLayout codeLayout, TextInputLayout registerInputLayout, TextInputLayout passwordInputLayout, TextView linkText, TextView backendAddressText, TextView secondaryLinkText, TextView tertiaryLinkText, TextView registerToggleText, TextView switchModeText) {
        this.root = root;
        this.alternativeButton = alternativeButton;
        this.additionalButton = additionalButton;
        this.submitButton = submitButton;
        this.sendCodeButton = sendCodeButton;
        this.agreementCheckBox = agreementCheckBox;
        this.codeInput = codeInput;
        this.emailInput = emailInput;
        this.nicknameInput = nicknameInput;
        this.passwordInput = passwordInput;
        this.contentLayout = contentLayout;
        this.registerLayout = registerLayout;
        this.codeLayout = codeLayout;
        this.registerInputLayout = registerInputLayout;
        this.passwordInputLayout = passwordInputLayout;
        this.linkText = linkText;
        this.backendAddressText = backendAddressText;
        this.secondaryLinkText = secondaryLinkText;
        this.tertiaryLinkText = tertiaryLinkText;
        this.registerToggleText = registerToggleText;
        this.switchModeText = switchModeText;
    }
}
