/*
 * Builds the password-change screen: it inflates the layout, checks that a button, three text
 * inputs and a toolbar exist, wraps them in a ChangePasswordBinding and shows it. The toolbar's
 * navigation and the submit button both get a ChangePasswordClickListener holding this activity,
 * told apart by the integers 0 and 1, so the work behind both actions lives in that listener.
 */
package com.dranolio.diary.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import app.profile.ChangePasswordClickListener;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import forms.ChangePasswordBinding;
import com.dranolio.diary.util.CoroutineUtils;

public final class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Set only after every view lookup in onCreate succeeds; before that, or if onCreate throws,
     * it stays null.
     */
    public ChangePasswordBinding binding;
    /** Read by ChangePasswordClickListener to make sure this class is loaded. */
    public static final int ZERO = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(2131427360, null, false);
        // Each lookup first stores its resource ID in missingId, so a null at any step falls
        // through the nested checks to the exception below with that ID; for example, a layout
        // without the third input reports 2131230939.
        int missingId = 2131230838;
        MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131230838);
        if (submitButton != null) {
            missingId = 2131230935;
            TextInputEditText firstInput = (TextInputEditText) ViewBindings.findChildViewById(view, 2131230935);
            if (firstInput != null) {
                missingId = 2131230937;
                TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(view, 2131230937);
                if (secondInput != null) {
                    missingId = 2131230939;
                    TextInputEditText thirdInput = (TextInputEditText) ViewBindings.findChildViewById(view, 2131230939);
                    if (thirdInput != null) {
                        missingId = 2131231287;
                        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, 2131231287);
                        if (toolbar != null) {
                            LinearLayout root = (LinearLayout) view;
                            ChangePasswordBinding binding = new ChangePasswordBinding(root, submitButton, firstInput,
                                    secondInput, thirdInput, toolbar);
                            this.binding = binding;
                            // setContentView gets the same root the binding holds, so views
                            // reached through binding are the ones on screen.
                            setContentView(root);

                            CoroutineUtils.applyInsets(3, (MaterialToolbar) binding.toolbar, false);
                            CoroutineUtils.applyRootInsets((LinearLayout) binding.root);

                            ((MaterialToolbar) binding.toolbar)
                                    .setNavigationOnClickListener(new ChangePasswordClickListener(this, 0));
                            ((MaterialButton) binding.submitButton)
                                    .setOnClickListener(new ChangePasswordClickListener(this, 1));
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
