/*
 * Runs the sign-in screen. On creation it goes straight to MainActivity when Session reports a
 * login. Otherwise it inflates the layout, checks that every required view exists, wraps the views
 * in a LoginBinding, and attaches nine LoginClickListener instances that differ only by an index
 * argument. The mode field decides which inputs and labels are shown, and updateUiForMode rebuilds
 * them from that field, so any change to mode needs a following call to it. runAuthAction starts
 * LoginFlowKt.loginFlow in the activity's lifecycle scope, and isEmailValid checks the trimmed
 * email input against the platform email pattern.
 */
package com.dranolio.diary.ui;

import com.dranolio.diary.util.ToastUtil;

import com.dranolio.diary.databinding.LoginBinding;

import app.ui.LoginClickListener;
import app.ui.LoginFlowKt;
import app.ui.LoginMode;

import com.dranolio.diary.util.CoroutineUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dranolio.diary.data.ApiClient;
import com.dranolio.diary.data.Session;

import kotlin.coroutines.EmptyCoroutineContext;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * binding, job and mode are public, so code holding a reference to this activity can read or
 * change them. The listeners constructed with this as their first argument hold such a reference.
 */
public final class LoginActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE;
    /**
     * Assigned only after every view lookup in onCreate succeeds. It stays null when onCreate
     * returns early for a logged-in session, and each guarded access below then throws
     * UninitializedPropertyAccessException instead of a NullPointerException.
     */
    public LoginBinding binding;
    /**
     * onDestroy cancels it when it is non-null; null means there is nothing to cancel.
     */
    public Job job;
    /**
     * Starts as PASSWORD, so the updateUiForMode call at the end of onCreate first shows the
     * password form. updateUiForMode reads this field again on every call and caches nothing.
     */
    public LoginMode mode = LoginMode.PASSWORD;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base class must be initialised before this method calls startActivity, finish or
        // setContentView.
        super.onCreate(savedInstanceState);
        // A logged-in session skips this screen entirely: MainActivity starts, this activity
        // finishes, and the method returns before inflating anything. In that case binding stays
        // unset and no listeners exist.
        if (Session.INSTANCE.isLoggedIn()) {
            startActivity(new Intent(this, (Class<?>) MainActivity.class));
            finish();
            return;
        }
        // Inflated with a null parent and attachToRoot false, so the view tree is not attached
        // until setContentView below.
        View inflate = getLayoutInflater().inflate(2131427364, null, false);
        // i always holds the ID of the view currently being looked up. If any lookup returns null,
        // the nested ifs fall through to the throw at the end, and that throw then names exactly
        // the missing view's resource.
        int i = 2131230819;
        MaterialButton materialButton = (MaterialButton) ToastUtil.findView(inflate, 2131230819);
        if (materialButton != null) {
            i = 2131230826;
            MaterialButton materialButton2 = (MaterialButton) ToastUtil.findView(inflate, 2131230826);
            if (materialButton2 != null) {
                i = 2131230831;
                MaterialButton materialButton3 = (MaterialButton) ToastUtil.findView(inflate, 2131230831);
                if (materialButton3 != null) {
                    i = 2131230835;
                    MaterialButton materialButton4 = (MaterialButton) ToastUtil.findView(inflate, 2131230835);
                    if (materialButton4 != null) {
                        i = 2131230849;
                        CheckBox checkBox = (CheckBox) ToastUtil.findView(inflate, 2131230849);
                        if (checkBox != null) {
                            i = 2131230931;
                            TextInputEditText textInputEditText = (TextInputEditText) ToastUtil.findView(inflate, 2131230931);
                            if (textInputEditText != null) {
                                i = 2131230934;
                                TextInputEditText textInputEditText2 = (TextInputEditText) ToastUtil.findView(inflate, 2131230934);
                                if (textInputEditText2 != null) {
                                    i = 2131230938;
                                    TextInputEditText textInputEditText3 = (TextInputEditText) ToastUtil.findView(inflate, 2131230938);
                                    if (textInputEditText3 != null) {
                                        i = 2131230940;
                                        TextInputEditText textInputEditText4 = (TextInputEditText) ToastUtil.findView(inflate, 2131230940);
                                        if (textInputEditText4 != null) {
                                            i = 2131230977;
                                            LinearLayout linearLayout = (LinearLayout) ToastUtil.findView(inflate, 2131230977);
                                            if (linearLayout != null) {
                                                i = 2131231009;
                                                LinearLayout linearLayout2 = (LinearLayout) ToastUtil.findView(inflate, 2131231009);
                                                if (linearLayout2 != null) {
                                                    i = 2131231010;
                                                    LinearLayout linearLayout3 = (LinearLayout) ToastUtil.findView(inflate, 2131231010);
                                                    if (linearLayout3 != null) {
                                                        i = 2131231012;
                                                        TextInputLayout textInputLayout = (TextInputLayout) ToastUtil.findView(inflate, 2131231012);
                                                        if (textInputLayout != null) {
                                                            i = 2131231013;
                                                            TextInputLayout textInputLayout2 = (TextInputLayout) ToastUtil.findView(inflate, 2131231013);
                                                            if (textInputLayout2 != null) {
                                                                i = 2131231304;
                                                                TextView textView = (TextView) ToastUtil.findView(inflate, 2131231304);
                                                                if (textView != null) {
                                                                    i = 2131231307;
                                                                    TextView textView2 = (TextView) ToastUtil.findView(inflate, 2131231307);
                                                                    if (textView2 != null) {
                                                                        i = 2131231313;
                                                                        TextView textView3 = (TextView) ToastUtil.findView(inflate, 2131231313);
                                                                        if (textView3 != null) {
                                                                            i = 2131231321;
                                                                            TextView textView4 = (TextView) ToastUtil.findView(inflate, 2131231321);
                                                                            if (textView4 != null) {
                                                                                i = 2131231342;
                                                                                TextView textView5 = (TextView) ToastUtil.findView(inflate, 2131231342);
                                                                                if (textView5 != null) {
                                                                                    i = 2131231357;
                                                                                    // This view must be present for the screen to start,
                                                                                    // but the binding does not keep a reference to it.
                                                                                    if (((TextView) ToastUtil.findView(inflate, 2131231357)) != null) {
                                                                                        i = 2131231358;
                                                                                        TextView textView6 = (TextView) ToastUtil.findView(inflate, 2131231358);
                                                                                        if (textView6 != null) {
                                                                                            // The root is cast to ScrollView, so the layout's
                                                                                            // top-level element must be a ScrollView or this
                                                                                            // line throws ClassCastException. The arguments are
                                                                                            // positional and must stay in the order
                                                                                            // LoginBinding's constructor expects.
                                                                                            this.binding = new LoginBinding((ScrollView) inflate, materialButton, materialButton2, materialButton3, materialButton4, checkBox, textInputEditText, textInputEditText2, textInputEditText3, textInputEditText4, linearLayout, linearLayout2, linearLayout3, textInputLayout, textInputLayout2, textView, textView2, textView3, textView4, textView5, textView6);
                                                                                            // The binding is assigned before setContentView, so
                                                                                            // every later step in this method can use it.
                                                                                            setContentView(inflate);
                                                                                            LoginBinding loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                // Throws when binding was never assigned, so the
                                                                                                // assignment after it does not run. The same guard
                                                                                                // comes before every later read of binding in this
                                                                                                // class.
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // Runs after setContentView, so the content layout
                                                                                            // is already part of the activity's view hierarchy
                                                                                            // when it is styled.
                                                                                            CoroutineUtils.applyStyle(2, loginBinding.contentLayout, true);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            ScrollView root = loginBinding.root;
                                                                                            // Fails fast with a NullPointerException that names
                                                                                            // getRoot if the root were null, before the root is
                                                                                            // passed on.
                                                                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                                            // The root ScrollView, not the inner content layout,
                                                                                            // is passed here.
                                                                                            CoroutineUtils.enableEdgeToEdge(root);
                                                                                            Intent intent = getIntent();
                                                                                            // Only an explicit true extra shows the message. A
                                                                                            // null intent or a missing extra counts as false.
                                                                                            if (intent != null && intent.getBooleanExtra("session_expired", false)) {
                                                                                                String string = getString(2131820937);
                                                                                                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                                                                                // The message is a toast built from a string
                                                                                                // resource, shown once during this onCreate.
                                                                                                ToastUtil.show(this, string);
                                                                                                // Removing the extra stops later reads of this same
                                                                                                // Intent object from showing the message again.
                                                                                                getIntent().removeExtra("session_expired");
                                                                                            }
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // 8 is View.GONE, so both buttons take no space.
                                                                                            // Their listeners are still attached below, but a
                                                                                            // gone view receives no taps.
                                                                                            loginBinding.additionalButton.setVisibility(8);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            loginBinding.alternativeButton.setVisibility(8);
                                                                                            // The label is a fixed prefix followed by
                                                                                            // ApiClient's base URL. The next steps hide the view
                                                                                            // and make it non-clickable, so the text only
                                                                                            // appears if something later makes the view visible
                                                                                            // again.
                                                                                            String str = "后端地址：" + ApiClient.INSTANCE.baseUrl();
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            loginBinding.backendAddressText.setText(str);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            loginBinding.backendAddressText.setVisibility(8);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // With clickable false the view does not respond to
                                                                                            // taps even if it is shown, although it still gets a
                                                                                            // listener below.
                                                                                            loginBinding.backendAddressText.setClickable(false);
                                                                                            // Each listener receives this activity and an index
                                                                                            // from 0 to 8, one index per view. The index is the
                                                                                            // only argument that differs, so swapping two
                                                                                            // numbers swaps what those views pass to their
                                                                                            // listener.
                                                                                            LoginClickListener loginClickListener = new LoginClickListener(this, 0);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // Index 0 goes to additionalButton and index 1 to
                                                                                            // alternativeButton, both of which were hidden
                                                                                            // above.
                                                                                            loginBinding.additionalButton.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 1);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            loginBinding.alternativeButton.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 2);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            loginBinding.secondaryLinkText.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 3);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            loginBinding.linkText.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 4);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            loginBinding.tertiaryLinkText.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 5);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // Index 5 goes to the link whose visibility and text
                                                                                            // updateUiForMode changes with the mode.
                                                                                            loginBinding.switchModeText.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 6);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // Index 6 goes to the register toggle, whose label
                                                                                            // updateUiForMode sets from the mode.
                                                                                            loginBinding.registerToggleText.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 7);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // Index 7 goes to the submit button, whose label
                                                                                            // depends on the mode's ordinal.
                                                                                            loginBinding.submitButton.setOnClickListener(loginClickListener);
                                                                                            loginClickListener = new LoginClickListener(this, 8);
                                                                                            loginBinding = this.binding;
                                                                                            if (loginBinding == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                loginBinding = null;
                                                                                            }
                                                                                            // Index 8 goes to the send-code button.
                                                                                            loginBinding.sendCodeButton.setOnClickListener(loginClickListener);
                                                                                            // Must come after binding is assigned, because it
                                                                                            // reads binding. It renders the initial PASSWORD
                                                                                            // state: password input visible, code and register
                                                                                            // views gone, switch link shown.
                                                                                            updateUiForMode();
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the ID held in i into
        // its resource name for the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Reading the field once means the null check and the cancel act on the same reference.
        Job jobHandle = this.job;
        if (jobHandle != null) {
            // A null cause means the job is cancelled with the default cancellation exception.
            jobHandle.cancel(null);
        }
        // The base class's onDestroy runs only after the job has been cancelled.
        super.onDestroy();
    }

    /**
     * Rebuilds every mode-dependent view from mode alone, so it can be called any number of times.
     * In CODE mode the password input is gone and the code layout and switch link are shown. In
     * REGISTER mode the password input, code layout and both register views are shown and the
     * switch link is gone. In PASSWORD mode only the password input and the switch link are shown.
     */
    public final void updateUiForMode() {
        LoginMode loginMode;
        LoginBinding loginBinding = this.binding;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        loginMode = this.mode;
        LoginMode loginMode2 = LoginMode.CODE;
        // The password input is hidden only in CODE mode. 8 is View.GONE and 0 is View.VISIBLE.
        loginBinding.passwordInputLayout.setVisibility(loginMode == loginMode2 ? 8 : 0);
        loginBinding = this.binding;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        // The code layout is hidden only in PASSWORD mode, so REGISTER shows it alongside the
        // password input.
        loginBinding.codeLayout.setVisibility(this.mode == LoginMode.PASSWORD ? 8 : 0);
        loginBinding = this.binding;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        loginMode = this.mode;
        LoginMode loginMode3 = LoginMode.REGISTER;
        // The register input and the register layout below are both shown only in REGISTER mode.
        loginBinding.registerInputLayout.setVisibility(loginMode == loginMode3 ? 0 : 8);
        loginBinding = this.binding;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        loginBinding.registerLayout.setVisibility(this.mode == loginMode3 ? 0 : 8);
        loginBinding = this.binding;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        // Submit label chosen by the mode's ordinal
        int ordinal = this.mode.ordinal();
        // An ordinal of 1 selects the last ID, 2 selects the middle one, and any other ordinal,
        // including 0, selects the first. For example, ordinal 2 gives 2131820896. Reordering
        // LoginMode's constants therefore changes which label each mode gets.
        int i = ordinal != 1 ? ordinal != 2 ? 2131820744 : 2131820896 : 2131820674;
        loginBinding.submitButton.setText(i);
        loginBinding = this.binding;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        // The toggle has one label for REGISTER and a second label shared by both sign-in modes.
        loginBinding.registerToggleText.setText(this.mode == loginMode3 ? 2131820946 : 2131820947);
        // In REGISTER mode the switch link is hidden and the method returns early, leaving the
        // link's text as it was.
        if (this.mode == loginMode3) {
            loginBinding = this.binding;
            if (loginBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                loginBinding = null;
            }
            loginBinding.switchModeText.setVisibility(8);
            return;
        }
        loginBinding = this.binding;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        // Outside REGISTER the link is made visible again, which undoes the hide applied by an
        // earlier REGISTER render.
        loginBinding.switchModeText.setVisibility(0);
        // CODE gets one label and PASSWORD the other, so the link's text always differs from the
        // current mode's.
        int i2 = this.mode == loginMode2 ? 2131820746 : 2131820745;
        loginBinding.switchModeText.setText(i2);
    }

    /**
     * Runs LoginFlowKt.loginFlow with this activity, the given action and mode in a coroutine in
     * the activity's lifecycle scope, which cancels it when the activity is destroyed.
     * CoroutineStart.DEFAULT schedules it straight away on that scope's main-thread dispatcher.
     */
    public final void runAuthAction(LoginMode loginMode, Function1 action) {
        // The lambda gets the scope and the continuation but passes on only the continuation,
        // along with the captured activity, action and mode.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> LoginFlowKt.loginFlow(this, action, loginMode, c));
    }

    public final boolean isEmailValid() {
        Pattern email = Patterns.EMAIL_ADDRESS;
        LoginBinding loginBinding = this.binding;
        String obj = null;
        if (loginBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            loginBinding = null;
        }
        // getText can return null, so the text is checked for null before it is converted and
        // trimmed.
        Editable text = loginBinding.emailInput.getText();
        if (text != null) {
            String raw = text.toString();
            if (raw != null) {
                // Leading and trailing whitespace is stripped, so stray spaces do not make an
                // otherwise valid address fail.
                obj = StringsKt.trim(raw).toString();

            }
        }
        // matches() requires the entire string to fit the pattern. A null value falls back to an
        // empty string, which never matches, so the result is false.
        return email.matcher(obj != null ? obj : "").matches();
    }
}
