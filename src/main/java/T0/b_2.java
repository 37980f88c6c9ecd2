/*
 * Holds a view plus a base height and base top padding. e adds a value read from the insets to
 * both and returns the insets unchanged.
 */
package T0;

import P.p_2;
import P.z0_2;

import android.view.View;

public final class b_2 implements p_2 {
    /**
     * e treats this as the base height, while a_2 stores the recorded top here.
     */
    public int b;
    public int d;
    public final View c;

    public b_2(View view) {
        this.c = view;
    }

    public b_2(View view, int baseHeight, int basePaddingTop) {
        this.b = baseHeight;
        this.c = view;
        this.d = basePaddingTop;
    }

    @Override
    public z0_2 e(View view, z0_2 insets) {
        int topInset = insets.a.f(7).b;
        View target = this.c;
        int baseHeight = this.b;
        // A negative base height leaves the layout height alone. For example, base 56 with an
        // inset of 24 sets the height to 80.
        if (baseHeight >= 0) {
            target.getLayoutParams().height = baseHeight + topInset;
            target.setLayoutParams(target.getLayoutParams());
        }
        target.setPadding(target.getPaddingLeft(), this.d + topInset, target.getPaddingRight(), target.getPaddingBottom());
        return insets;
    }
}
