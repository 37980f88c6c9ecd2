/*
 * Carries the suspended state of ReminderActionWorker.doWork between resumptions. label records
 * the resume point, L$0 to L$2 keep the worker and two strings alive across suspension, and result
 * holds the value delivered on resume. invokeSuspend stores that value and re-enters doWork with
 * this same object.
 */
package reminder;

import com.dranolio.diary.notification.ReminderActionWorker;

import coroutines.ContinuationImpl;

/** ReminderActionWorker.doWork 的续体：保存挂起时的状态。 */
public final class ReminderActionContinuation extends ContinuationImpl {
    public ReminderActionWorker L$0;
    public String L$1;
    public String L$2;
    public Object result;
    public int label;
    public final ReminderActionWorker this$0;

    public ReminderActionContinuation(ReminderActionWorker reminderActionWorker, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = reminderActionWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label while keeping the lower bits that encode the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWork(this);
    }
}
