package app.dialog;

import P.E0_2;
import P.S_2;
import P.p_2;
import P.z0_2;

import android.view.View;

import p2.h_2;

public final class TopInsetPaddingListener implements p_2 {
    public final int topOffset;
    public final boolean lightStatusBars;

    public TopInsetPaddingListener(int topOffset, boolean lightStatusBars) {
        this.topOffset = topOffset;
        this.lightStatusBars = lightStatusBars;
    }

    @Override
    public final z0_2 e(View view, z0_2 insets) {
        h_2.f(view, "view");
        int statusBarTop = insets.a.f(1).b;
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        // Top padding is rebuilt from topOffset each pass, so repeated insets never add up.
        view.setPadding(paddingLeft, this.topOffset + statusBarTop, paddingRight, paddingBottom);
        E0_2 controller = S_2.g(view);
        // No controller means the status bar icons are left unchanged. R receives the inverse of
        // lightStatusBars.
        if (controller != null) {
            controller.a.R(!this.lightStatusBars);
        }
        return insets;
    }
}
