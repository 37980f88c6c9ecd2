/*
 * Builds the password-reset screen. onCreate inflates the layout, checks that each required view
 * exists, wraps the views in a ResetPasswordBinding, and attaches ResetPasswordClickListener
 * instances indexed 0 to 2 to the toolbar's navigation icon, the resend button and the submit
 * button. The activity itself holds no reset logic: the listeners receive the activity and their
 * index, and onDestroy cancels the job field when it is set.
 */
package com.dranolio.diary.ui;

import com.dranolio.diary.util.ToastUtil;

import com.dranolio.diary.databinding.ResetPasswordBinding;

import app.ui.ResetPasswordClickListener;

import com.dranolio.diary.util.CoroutineUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

/**
 * binding and job are public, so the listeners, which are given this activity, can reach them.
 */
public final class LoginResetPasswordActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE;
    /**
     * Set only after every lookup in onCreate succeeds. The guarded accesses below throw
     * UninitializedPropertyAccessException if it is still null.
     */
    public ResetPasswordBinding binding;
    /**
     * onDestroy cancels it only when it is non-null.
     */
    public Job job;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no session check here, so the layout is always inflated. It has a null parent
        // and is not attached until setContentView.
        View inflate = getLayoutInflater().inflate(2131427368, null, false);
        // i tracks the ID being looked up, so the final exception names the first view that is
        // missing.
        int i = 2131230835;
        MaterialButton materialButton = (MaterialButton) ToastUtil.findView(inflate, 2131230835);
        if (materialButton != null) {
            i = 2131230838;
            MaterialButton materialButton2 = (MaterialButton) ToastUtil.findView(inflate, 2131230838);
            if (materialButton2 != null) {
                i = 2131230931;
                TextInputEditText textInputEditText = (TextInputEditText) ToastUtil.findView(inflate, 2131230931);
                if (textInputEditText != null) {
                    i = 2131230934;
                    TextInputEditText textInputEditText2 = (TextInputEditText) ToastUtil.findView(inflate, 2131230934);
                    if (textInputEditText2 != null) {
                        i = 2131230935;
                        TextInputEditText textInputEditText3 = (TextInputEditText) ToastUtil.findView(inflate, 2131230935);
                        if (textInputEditText3 != null) {
                            i = 2131230937;
                            TextInputEditText textInputEditText4 = (TextInputEditText) ToastUtil.findView(inflate, 2131230937);
                            if (textInputEditText4 != null) {
                                i = 2131231287;
                                MaterialToolbar materialToolbar = (MaterialToolbar) ToastUtil.findView(inflate, 2131231287);
                                if (materialToolbar != null) {
                                    i = 2131231325;
                                    // This view must exist for the screen to start, but the
                                    // binding does not store it.
                                    if (((TextView) ToastUtil.findView(inflate, 2131231325)) != null) {
                                        // The root is cast to LinearLayout, so the layout's
                                        // top-level element must be a LinearLayout or this cast
                                        // fails.
                                        this.binding = new ResetPasswordBinding((LinearLayout) inflate, materialButton, materialButton2, textInputEditText, textInputEditText2, textInputEditText3, textInputEditText4, materialToolbar);
                                        setContentView(inflate);
                                        ResetPasswordBinding resetPasswordBinding = this.binding;
                                        if (resetPasswordBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            resetPasswordBinding = null;
                                        }
                                        // Runs after setContentView and targets the toolbar rather
                                        // than the root.
                                        CoroutineUtils.applyStyle(3, (MaterialToolbar) resetPasswordBinding.toolbar, false);
                                        resetPasswordBinding = this.binding;
                                        if (resetPasswordBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            resetPasswordBinding = null;
                                        }
                                        LinearLayout root = resetPasswordBinding.root;
                                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                        CoroutineUtils.enableEdgeToEdge(root);
                                        resetPasswordBinding = this.binding;
                                        if (resetPasswordBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            resetPasswordBinding = null;
                                        }
                                        // Index 0 goes to the toolbar's navigation icon, 1 to the
                                        // resend button and 2 to the submit button. The index is
                                        // the only argument that differs between the three
                                        // listeners.
                                        ResetPasswordClickListener resetPasswordClickListener = new ResetPasswordClickListener(this, 0);
                                        ((MaterialToolbar) resetPasswordBinding.toolbar).setNavigationOnClickListener(resetPasswordClickListener);
                                        resetPasswordBinding = this.binding;
                                        if (resetPasswordBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            resetPasswordBinding = null;
                                        }
                                        resetPasswordClickListener = new ResetPasswordClickListener(this, 1);
                                        ((MaterialButton) resetPasswordBinding.resendButton).setOnClickListener(resetPasswordClickListener);
                                        resetPasswordBinding = this.binding;
                                        if (resetPasswordBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            resetPasswordBinding = null;
                                        }
                                        resetPasswordClickListener = new ResetPasswordClickListener(this, 2);
                                        ((MaterialButton) resetPasswordBinding.submitButton).setOnClickListener(resetPasswordClickListener);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails. The message carries the resource name of the ID held
        // in i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // A single read of the field means the null check and the cancel use the same reference.
        Job jobHandle = this.job;
        if (jobHandle != null) {
            jobHandle.cancel(null);

        }
        // The base class's onDestroy runs after the job has been cancelled.
        super.onDestroy();
    }
}
