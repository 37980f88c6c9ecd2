package app.dialog;

import P.p_2;
import P.x0;
import P.z0_2;

import android.view.View;

import p2.h_2;

public final class PaddingInsetsListener implements p_2 {
    public final int mode;
    public final int extraPadding;

    public PaddingInsetsListener(int extraPadding, int mode) {
        this.mode = mode;
        this.extraPadding = extraPadding;
    }

    /**
     * Only the bottom padding changes. It is recomputed from the insets each time, so repeated
     * calls do not add up.
     */
    @Override
    public final z0_2 e(View view, z0_2 insets) {
        switch (this.mode) {
            case 0:
                h_2.f(view, "view");
                x0 insetsHolder = insets.a;
                int systemBarsBottom = insetsHolder.f(7).d;
                int imeBottom = insetsHolder.f(8).d;
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                // The larger bottom inset wins, e.g. bars 48 and keyboard 300 give 300 plus
                // extraPadding.
                int max = Math.max(systemBarsBottom, imeBottom);
                int extra = this.extraPadding;
                view.setPadding(paddingLeft, paddingTop, paddingRight, max + extra);
                return insets;
            // Every mode other than 0 ignores the keyboard and pads for navigationBarsBottom
            // alone.
            default:
                h_2.f(view, "view");
                int navigationBarsBottom = insets.a.f(2).d;
                int paddingLeft2 = view.getPaddingLeft();
                int paddingTop2 = view.getPaddingTop();
                int paddingRight2 = view.getPaddingRight();
                int extra2 = this.extraPadding;
                view.setPadding(paddingLeft2, paddingTop2, paddingRight2, extra2 + navigationBarsBottom);
                return insets;
        }
    }
}
