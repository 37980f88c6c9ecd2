package app.dialog;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.view.View;

public final class HeaderScrollListener implements View.OnScrollChangeListener {
    public final View anchor;

    public HeaderScrollListener(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public final void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(scrollView);
        Insets statusBarInsets;
        // Missing root insets count as a status bar height of zero.
        int statusBarTop = (rootInsets != null && (statusBarInsets = rootInsets.getInsets(WindowInsetsCompat.Type.statusBars())) != null) ? statusBarInsets.top : 0;
        View view = this.anchor;
        // Example: anchor bottom 300, scrollY 250 and status bar 60 give 50, which is not above
        // 60, so light status bar appearance is turned on.
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(scrollView);
        if (controller != null) {
            // Status bar icons follow whether the header still reaches below the status bar
            controller.setAppearanceLightStatusBars(!(view.getBottom() - scrollY > statusBarTop));
        }
    }
}
