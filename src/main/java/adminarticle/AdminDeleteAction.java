/*
 * Deferred delete command that a confirmation dialog runs: invoke passes the activity's submitForm
 * a suspending server call for the stored id together with a message string, then returns Unit.
 */
package adminarticle;

import com.dranolio.diary.ui.admin.AdminActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdminDeleteAction
implements Function0 {
    public final int kind;
    public final AdminActivity activity;
    /**
     * Id of the record to delete; whatever the name says, it holds a hospital id when kind is 1
     * and an article id for any kind other than 0 and 1.
     */
    public final long userId;

    public AdminDeleteAction(AdminActivity adminActivity, long l8, int n8) {
        this.kind = n8;
        this.activity = adminActivity;
        this.userId = l8;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        AdminActivity adminActivity = this.activity;
        long id = this.userId;
        // kind 0 deletes a user, 1 a hospital, anything else an article
        switch (this.kind) {
            case 0: {
                int initial = AdminActivity.INITIAL_VALUE;
                // The call is wrapped in a lambda that takes the continuation, so nothing reaches
                // the server until submitForm invokes it.
                adminActivity.submitForm(continuation -> DeleteUserCallKt.deleteUserCall(id, continuation), "\u7528\u6237\u53ca\u5176\u6570\u636e\u5df2\u5220\u9664");
                return unit;
            }
            case 1: {
                int initial = AdminActivity.INITIAL_VALUE;
                adminActivity.submitForm(new DeleteHospitalAction(id)::invoke, "\u533b\u9662\u5df2\u5220\u9664");
                return unit;
            }
            default: {
                int initial = AdminActivity.INITIAL_VALUE;
                adminActivity.submitForm(new DeleteArticleAction(id)::invoke, "\u6587\u7ae0\u5df2\u5220\u9664");
                return unit;
            }
        }
    }
}
