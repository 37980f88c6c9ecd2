/*
 * Handles every click on the login screen, with the action number choosing the behaviour. It
 * writes LoginActivity's binding fields, flips the activity's mode and then calls updateUiForMode
 * so the form matches. For submit, it checks the inputs that mode needs before handing a suspend
 * call to runAuthAction. Sending a code launches a coroutine in the activity's lifecycle scope,
 * with a scene string taken from the current mode. The mode is shared state: actions 5 and 6
 * change it, and action 7 and the code sender read it.
 */
package app.ui;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dranolio.diary.R;
import com.dranolio.diary.ui.LoginActivity;
import com.dranolio.diary.ui.LoginResetPasswordActivity;
import com.dranolio.diary.ui.legal.LegalActivity;

import com.dranolio.diary.util.ToastUtil;

import com.dranolio.diary.databinding.LoginBinding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * LoginActivity 的所有点击监听器，按 [action] 编号区分：
 * 0 = 填入演示账号
 * 1 = 填入管理员演示账号
 * 2 = 跳转到"找回密码"页
 * 3 = 打开《用户协议》
 * 4 = 打开《隐私政策》
 * 5 = 切换登录方式（密码 ↔ 验证码）
 * 6 = 切换登录 / 注册
 * 7 = 主提交流程（本地校验后提交）
 * 其他 = 发送验证码
 */
public final class LoginClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; each button gets its own listener carrying the action that matches it.
     */
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // 填入演示账号
                LoginBinding bnd_input = activity.binding;
                // Throws if binding has not been set yet, so these listeners only work after the
                // activity has set up its views.
                if (bnd_input == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                bnd_input.emailInput.setText("demo@app.example");
                LoginBinding bnd_input2 = activity.binding;
                if (bnd_input2 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                // Only fills the fields with fixed demo credentials; nothing is sent until the
                // submit button is pressed.
                bnd_input2.passwordInput.setText("DEMO_PASSWORD");
                break;
            case 1:
                // 填入管理员演示账号
                LoginBinding bnd_input3 = activity.binding;
                if (bnd_input3 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                bnd_input3.emailInput.setText("admin@app.example");
                LoginBinding bnd_input4 = activity.binding;
                if (bnd_input4 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                bnd_input4.passwordInput.setText("ADMIN_PASSWORD");
                break;
            case 2:
                // 跳转到"找回密码"页
                activity.startActivity(new Intent(activity, LoginResetPasswordActivity.class));
                break;
            case 3:
                // 点击《用户协议》：打开 LegalActivity 阅读，不勾选复选框
                Intrinsics.checkNotNullParameter(activity, "context");
                // Opens LegalActivity with legal_kind "agreement"; the agreement checkbox keeps
                // whatever state it had.
                activity.startActivity(new Intent(activity, LegalActivity.class).putExtra("legal_kind", "agreement"));
                break;
            case 4:
                // 点击《隐私政策》：打开 LegalActivity 阅读，不勾选复选框
                Intrinsics.checkNotNullParameter(activity, "context");
                // Same as the agreement link, but with legal_kind "privacy".
                activity.startActivity(new Intent(activity, LegalActivity.class).putExtra("legal_kind", "privacy"));
                break;
            case 5:
                LoginActivity loginActivity = activity;
                // Toggles only between password and code login. From CODE, and also from REGISTER,
                // it goes to PASSWORD, since neither equals PASSWORD.
                loginActivity.mode = loginActivity.mode == LoginMode.PASSWORD ? LoginMode.CODE : LoginMode.PASSWORD;
                // Must come after the mode change so the visible fields match the new mode.
                loginActivity.updateUiForMode();
                break;
            case 6:
                LoginActivity loginActivity2 = activity;
                // Goes from REGISTER back to PASSWORD, and from PASSWORD or CODE into REGISTER.
                loginActivity2.mode = loginActivity2.mode == LoginMode.REGISTER ? LoginMode.PASSWORD : LoginMode.REGISTER;
                loginActivity2.updateUiForMode();
                break;
            case 7:
                // 1：读取页面输入
                LoginBinding bnd_input5 = activity.binding;
                if (bnd_input5 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text = bnd_input5.emailInput.getText();
                // Email, code and nickname are trimmed, but the password below is taken as typed,
                // so spaces count toward its length.
                String email = text != null ? StringsKt.trim(text.toString()).toString() : null;
                if (email == null) email = "";
                // 登录方式的"邮箱 / 用户名"也从邮箱输入框取
                String identifier = email;
                LoginBinding bnd_input6 = activity.binding;
                if (bnd_input6 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text2 = bnd_input6.codeInput.getText();
                String code = text2 != null ? StringsKt.trim(text2.toString()).toString() : null;
                if (code == null) code = "";
                LoginBinding bnd_input7 = activity.binding;
                if (bnd_input7 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text3 = bnd_input7.passwordInput.getText();
                String password = text3 != null ? text3.toString() : null;
                if (password == null) password = "";
                LoginBinding bnd_input8 = activity.binding;
                if (bnd_input8 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text4 = bnd_input8.nicknameInput.getText();
                String nickname = text4 != null ? StringsKt.trim(text4.toString()).toString() : null;
                if (nickname == null) nickname = "";
                // Final copies for the calls below, which capture them.
                String email1 = email, code1 = code, nickname1 = nickname, password1 = password;
                // 2：本地校验
                switch (activity.mode.ordinal()) {
                    case 0: {
                        // 登录：第一栏是"邮箱 / 用户名"，两种都能登录
                        if (identifier.length() < 2) {
                            ToastUtil.show(activity, "请输入邮箱或用户名");
                            break;
                        }
                        if (password.length() < 6) {
                            ToastUtil.show(activity, "密码至少 6 位");
                            break;
                        }
                        // runAuthAction gets the current mode and a lambda that starts the suspend
                        // call with the Continuation it is given.
                        activity.runAuthAction(activity.mode, c -> PasswordLoginCallKt.passwordLogin(activity, identifier, password1, (Continuation) c));
                        break;
                    }
                    case 1: {
                        // 验证码登录：第一栏是邮箱
                        if (!this.activity.isEmailValid()) {
                            ToastUtil.show(activity, "请输入邮箱地址");
                            break;
                        }
                        // The code must be exactly six characters after trimming; this check does
                        // not look at whether they are digits.
                        if (code.length() != 6) {
                            String string = activity.getString(R.string.login_error_code_length);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            ToastUtil.show(activity, string);
                            break;
                        }
                        activity.runAuthAction(activity.mode, c -> CodeLoginCallKt.codeLogin(activity, email1, code1, (Continuation) c));
                        break;
                    }
                    case 2: {
                        // 注册：必须勾选协议复选框
                        LoginBinding bnd_input9 = activity.binding;
                        if (bnd_input9 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                        // Checks run in a fixed order and stop at the first failure, so one
                        // message appears at a time: agreement, email, nickname of at least 2,
                        // password of at least 6, then a six-character code.
                        if (!bnd_input9.agreementCheckBox.isChecked()) {
                            String string2 = activity.getString(R.string.login_error_agreements);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                            ToastUtil.show(activity, string2);
                        } else if (!this.activity.isEmailValid()) {
                            ToastUtil.show(activity, "请输入邮箱地址（验证码会发到这个邮箱）");
                        } else if (nickname.length() < 2) {
                            String string3 = activity.getString(R.string.login_error_nickname);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                            ToastUtil.show(activity, string3);
                        } else if (password.length() < 6) {
                            ToastUtil.show(activity, "密码至少 6 位");
                        } else if (code.length() != 6) {
                            String string4 = activity.getString(R.string.login_error_code_length);
                            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                            ToastUtil.show(activity, string4);
                        } else {
                            // Only when every check passes is the registration call handed to
                            // runAuthAction.
                            activity.runAuthAction(activity.mode, c -> RegisterCallKt.registerHandler(activity, email1, code1, nickname1, password1, (Continuation) c));
                        }
                        break;
                    }
                    default:
                        // Thrown only if LoginMode gains a fourth constant that has no case here.
                        throw new NoWhenBranchMatchedException();
                }
                break;
            // Covers every action number other than 0 to 7.
            default:
                // 发送验证码
                LoginBinding bnd_input10 = activity.binding;
                if (bnd_input10 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text5 = bnd_input10.emailInput.getText();
                String email2 = text5 != null ? StringsKt.trim(text5.toString()).toString() : null;
                // The trimmed email, or "" when the field has no text, is where the code is sent.
                String emailInput = email2 != null ? email2 : "";
                if (!this.activity.isEmailValid()) {
                    ToastUtil.show(activity, "请先输入邮箱地址");
                } else {
                    // Scene by mode: CODE gives "login", REGISTER gives "register", and PASSWORD
                    // falls through to "reset". Example: on the register form the request goes out
                    // with "register".
                    String scene = switch (activity.mode.ordinal()) {
                        case 1 -> "login";
                        case 2 -> "register";
                        default -> "reset";
                    };
                    // The coroutine belongs to the activity's lifecycle scope, so it is cancelled
                    // when the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> SendCodeHandlerKt.sendCodeHandler(activity, emailInput, scene, c));

                }
                break;
        }
    }
}
