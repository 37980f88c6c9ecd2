package adminarticle;

import com.dranolio.diary.ui.admin.AdminActivity;

/**
 * Runs after the user confirms a delete dialog. The userId field holds whichever record id is
 * being deleted, whether user, hospital or article.
 */
public final class AdminDeleteAction
implements o2.a_2 {
    public final int kind;
    public final AdminActivity activity;
    public final long userId;

    public AdminDeleteAction(AdminActivity adminActivity, long l8, int n8) {
        this.kind = n8;
        this.activity = adminActivity;
        this.userId = l8;
    }

    @Override
    public final Object a() {
        // Every branch only submits the request with its success message and returns unit.
        c2.h_2 unit = c2.h_2.a;
        AdminActivity adminActivity = this.activity;
        long id = this.userId;
        // kind 0 deletes a user, 1 a hospital, anything else an article
        switch (this.kind) {
            case 0: {
                int initial = AdminActivity.INITIAL_VALUE;
                adminActivity.submitForm(new DeleteUserCall(id, null), "\u7528\u6237\u53ca\u5176\u6570\u636e\u5df2\u5220\u9664");
                return unit;
            }
            case 1: {
                int initial = AdminActivity.INITIAL_VALUE;
                adminActivity.submitForm(new DeleteHospitalAction(id, null), "\u533b\u9662\u5df2\u5220\u9664");
                return unit;
            }
            default: {
                int initial = AdminActivity.INITIAL_VALUE;
                adminActivity.submitForm(new DeleteArticleAction(id, null), "\u6587\u7ae0\u5df2\u5220\u9664");
                return unit;
            }
        }
    }
}
