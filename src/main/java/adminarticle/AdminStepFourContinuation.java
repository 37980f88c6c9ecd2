/*
 * Continuation frame for the activity's suspending loadUsers. Each resume stores the result, sets
 * the top bit of resumeFlags to mark a resume rather than a first call, and enters loadUsers again
 * with this frame.
 */
package adminarticle;

import com.dranolio.diary.ui.admin.AdminActivity;

public final class AdminStepFourContinuation
extends i2.c_2 {
    public final AdminActivity activity;
    public AdminActivity activityRef;
    public Object result;
    public int resumeFlags;

    public AdminStepFourContinuation(AdminActivity adminActivity, i2.c_2 completion) {
        super(completion);
        this.activity = adminActivity;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.resumeFlags |= Integer.MIN_VALUE;
        return AdminActivity.access$loadUsers(this.activity, this);
    }
}
