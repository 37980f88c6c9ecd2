/*
 * Lays out a CoordinatorLayout child through r, then records its top and left in a lazily created
 * b_2 and shifts the view by the difference between the recorded and current position.
 */
package T0;

import C.d_2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class a_2 extends d_2 {
    /**
     * Created on the first layout call and reused after that, so it keeps the view passed the
     * first time.
     */
    public b_2 a;

    @Override
    public boolean g(CoordinatorLayout parent, View child, int layoutDirection) {
        r(parent, child, layoutDirection);
        if (this.a == null) {
            this.a = new b_2(child);
        }
        b_2 helper = this.a;
        helper.b = helper.c.getTop();
        helper.d = helper.c.getLeft();
        // Move the view back to the recorded layout position
        b_2 offsetHelper = this.a;
        View offsetView = offsetHelper.c;
        // The shift is the recorded top minus the current top. For example, a recorded top of 40
        // and a current top of 40 give 0.
        offsetView.offsetTopAndBottom(0 - (offsetView.getTop() - offsetHelper.b));
        offsetView.offsetLeftAndRight(0 - (offsetView.getLeft() - offsetHelper.d));
        return true;
    }

    /**
     * Overridable hook that runs before the position is recorded in g.
     */
    public void r(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(child, layoutDirection);
    }
}
