package app.dialog;

import P.E0_2;
import P.G_2;
import P.S_2;
import P.z0_2;

import android.view.View;

public final class HeaderScrollListener implements View.OnScrollChangeListener {
    public final View anchor;

    public HeaderScrollListener(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public final void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        z0_2 rootInsets = G_2.a(scrollView);
        H.c_2 statusBarInsets;
        // Missing root insets count as a status bar height of zero.
        int statusBarTop = (rootInsets != null && (statusBarInsets = rootInsets.a.f(1)) != null) ? statusBarInsets.b : 0;
        View view = this.anchor;
        // Example: anchor bottom 300, scrollY 250 and status bar 60 give 50, which is not above
        // 60, so R receives true.
        E0_2 controller = S_2.g(scrollView);
        if (controller != null) {
            // Status bar icons follow whether the header still reaches below the status bar
            controller.a.R(!(view.getBottom() - scrollY > statusBarTop));
        }
    }
}
