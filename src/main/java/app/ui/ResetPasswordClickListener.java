/*
 * Handles the reset-password screen's clicks, with action choosing between closing the screen,
 * sending a reset code and submitting the new password. Both network paths read fields from the
 * activity's binding and check them locally. They then disable the button that was pressed and
 * launch a suspend handler in the activity's lifecycle scope. The disabled button blocks repeated
 * taps, and this class never enables it again.
 */
package app.ui;

import com.dranolio.diary.util.ToastUtil;

import android.text.Editable;
import android.util.Patterns;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dranolio.diary.ui.LoginResetPasswordActivity;

import com.dranolio.diary.databinding.ResetPasswordBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * LoginResetPasswordActivity 的所有点击监听器，按 [action] 编号区分：
 * 0 = 关闭当前页
 * 1 = 发送忘记密码验证码
 * 其他 = 提交重置密码流程
 */
public final class ResetPasswordClickListener implements View.OnClickListener {
    /**
     * 0 closes the screen, 1 sends the code, and any other value submits.
     */
    public final int action;
    public final LoginResetPasswordActivity activity;

    public ResetPasswordClickListener(LoginResetPasswordActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // 关闭当前页
                activity.finish();
                break;
            case 1:
                // 点击"发验证码"：校验邮箱后发送验证码
                LoginResetPasswordActivity loginResetPasswordActivity = activity;
                ResetPasswordBinding bnd_input = loginResetPasswordActivity.binding;
                if (bnd_input == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text = ((TextInputEditText) bnd_input.emailInput).getText();
                // The email is trimmed here and again before matching, so surrounding spaces never
                // fail the check.
                String raw = text != null ? StringsKt.trim(text.toString()).toString() : null;
                if (raw == null) raw = "";
                String email = raw;
                // 邮箱格式校验
                if (!Patterns.EMAIL_ADDRESS.matcher(StringsKt.trim(email).toString()).matches()) {
                    ToastUtil.show(loginResetPasswordActivity, "请输入邮箱地址");
                    break;
                }
                ResetPasswordBinding bnd_input2 = loginResetPasswordActivity.binding;
                if (bnd_input2 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                ((MaterialButton) bnd_input2.resendButton).setEnabled(false);
                // The coroutine is tied to the activity's lifecycle scope and is cancelled with
                // it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginResetPasswordActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ForgotPasswordHandlerKt.forgotPasswordHandler(loginResetPasswordActivity, email, c));
                break;
            default:
                // 点击"确认重置"：校验输入后提交
                LoginResetPasswordActivity loginResetPasswordActivity2 = activity;
                ResetPasswordBinding bnd_input3 = loginResetPasswordActivity2.binding;
                if (bnd_input3 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text2 = ((TextInputEditText) bnd_input3.emailInput).getText();
                String email2 = text2 != null ? StringsKt.trim(text2.toString()).toString() : null;
                if (email2 == null) email2 = "";
                ResetPasswordBinding bnd_input4 = loginResetPasswordActivity2.binding;
                if (bnd_input4 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text3 = ((TextInputEditText) bnd_input4.codeInput).getText();
                String code = text3 != null ? StringsKt.trim(text3.toString()).toString() : null;
                if (code == null) code = "";
                ResetPasswordBinding bnd_input5 = loginResetPasswordActivity2.binding;
                if (bnd_input5 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text4 = ((TextInputEditText) bnd_input5.newPasswordInput).getText();
                // The new password and its confirmation are not trimmed, so leading or trailing
                // spaces become part of the password and of the length check.
                String password = text4 != null ? text4.toString() : null;
                if (password == null) password = "";
                ResetPasswordBinding bnd_input6 = loginResetPasswordActivity2.binding;
                if (bnd_input6 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                Editable text5 = ((TextInputEditText) bnd_input6.confirmPasswordInput).getText();
                String confirm = text5 != null ? text5.toString() : null;
                if (confirm == null) confirm = "";
                // 1. 邮箱格式
                if (!Patterns.EMAIL_ADDRESS.matcher(StringsKt.trim(email2).toString()).matches()) {
                    ToastUtil.show(loginResetPasswordActivity2, "请输入邮箱地址");
                    break;
                }
                // 2. 验证码
                if (code.length() == 0) {
                    ToastUtil.show(loginResetPasswordActivity2, "请填写邮箱验证码");
                    break;
                }
                // 3. 密码长度
                if (password.length() < 6 || password.length() > 32) {
                    ToastUtil.show(loginResetPasswordActivity2, "新密码长度需为 6-32 位");
                    break;
                }
                // 4. 两次输入一致
                if (!password.equals(confirm)) {
                    ToastUtil.show(loginResetPasswordActivity2, "两次输入的新密码不一致");
                    break;
                }
                // 5. 锁按钮防重复
                ResetPasswordBinding bnd_input7 = loginResetPasswordActivity2.binding;
                if (bnd_input7 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                ((MaterialButton) bnd_input7.submitButton).setEnabled(false);
                // Final copies for the call below, which captures them.
                String email3 = email2, code3 = code, password3 = password;
                // Receives the trimmed email and code and the untrimmed password; the confirmation
                // value is not passed on.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginResetPasswordActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ResetPasswordFlowKt.resetPasswordFlow(loginResetPasswordActivity2, email3, code3, password3, c));

                break;
        }
    }
}
