/*
 * Window-insets listener that sets a view's top padding to the status-bar top inset plus a fixed
 * offset, keeps the other sides, and sets the status bar icon appearance. The insets are returned
 * unchanged so that children still receive them.
 */
package app.dialog;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TopInsetPaddingListener implements OnApplyWindowInsetsListener {
    public final int topOffset;
    public final boolean lightStatusBars;

    public TopInsetPaddingListener(int topOffset, boolean lightStatusBars) {
        this.topOffset = topOffset;
        this.lightStatusBars = lightStatusBars;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        int statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        // The top padding is replaced rather than added to, so repeated dispatches give the same
        // result. For example, offset 16 and a status bar of 63 give 79.
        view.setPadding(paddingLeft, this.topOffset + statusBarTop, paddingRight, paddingBottom);
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
        // No controller means the status bar icons are left unchanged. Light status bar
        // appearance receives the inverse of lightStatusBars.
        if (controller != null) {
            controller.setAppearanceLightStatusBars(!this.lightStatusBars);
        }
        return insets;
    }
}
