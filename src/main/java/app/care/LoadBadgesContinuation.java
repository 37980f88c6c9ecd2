/*
 * Suspension state for DiaryOverviewFragment.loadBadges. invokeSuspend stores the resumed result,
 * sets the sign bit of label to mark a resumption, and calls loadBadges again with this object.
 */
package app.care;

public final class LoadBadgesContinuation extends i2.c_2 {
    public DiaryOverviewFragment L$0;
    public Object result;
    public int label;
    public final DiaryOverviewFragment this$0;

    public LoadBadgesContinuation(DiaryOverviewFragment diaryOverviewFragment, i2.c_2 continuation) {
        super(continuation);
        this.this$0 = diaryOverviewFragment;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return DiaryOverviewFragment.loadBadges(this.this$0, this);
    }
}
