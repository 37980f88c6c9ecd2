/*
 * Carries the suspended state of ReminderSyncWorker.doWork between resumptions. label marks the
 * resume point, L$0 keeps the worker across suspension, and result holds the value delivered on
 * resume. invokeSuspend stores that value, sets the top bit of label, and re-enters doWork with
 * this object.
 */
package reminder;

import com.dranolio.diary.notification.ReminderSyncWorker;

import coroutines.ContinuationImpl;

/** ReminderSyncWorker.doWork 的续体：保存挂起时的状态。 */
public final class ReminderSyncContinuation extends ContinuationImpl {
    public ReminderSyncWorker L$0;
    public Object result;
    public int label;
    public final ReminderSyncWorker this$0;

    public ReminderSyncContinuation(ReminderSyncWorker reminderSyncWorker, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = reminderSyncWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWork(this);
    }
}
