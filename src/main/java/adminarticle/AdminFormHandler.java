/*
 * Takes the result of an admin form or input dialog for one user id: kind 0 gets a map of field
 * values and saves it with updateRecord, and any other kind gets a new password and resets it
 * through submitForm. Both paths return Unit.
 */
package adminarticle;

import com.dranolio.diary.ui.admin.AdminActivity;

import com.dranolio.diary.util.ToastUtil;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AdminFormHandler
implements Function1 {
    public final int kind;
    public final AdminActivity activity;
    public final long userId;

    public AdminFormHandler(AdminActivity adminActivity, long l8, int n8) {
        this.kind = n8;
        this.activity = adminActivity;
        this.userId = l8;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        long id = this.userId;
        AdminActivity adminActivity = this.activity;
        switch (this.kind) {
            case 0: {
                Map values = (Map) object;
                int initial = AdminActivity.INITIAL_VALUE;
                // The cast and the null check throw if the dialog passes null or a value of
                // another type.
                Intrinsics.checkNotNullParameter(values, "values");
                adminActivity.updateRecord(id, values, "\u5df2\u4fdd\u5b58");
                return unit;
            }
            default: {
                String password = (String) object;
                int initial = AdminActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(password, "password");
                // A password shorter than six characters only shows a toast and sends nothing; for
                // example, a five-character entry stops here, while a six-character one goes on to
                // the reset call. No upper length is checked here.
                if (password.length() < 6) {
                    ToastUtil.show(adminActivity, "\u65b0\u5bc6\u7801\u81f3\u5c11 6 \u4f4d");
                } else {
                    adminActivity.submitForm(new ResetUserPasswordAction(id, password)::invoke,
                            "\u5bc6\u7801\u5df2\u91cd\u7f6e\uff0c\u8be5\u7528\u6237\u9700\u8981\u91cd\u65b0\u767b\u5f55");
                }
                return unit;
            }
        }
    }
}
