/*
 * Window-insets listener that sets a view's bottom padding to an inset plus extraPadding and keeps
 * the other sides. Mode 0 uses the larger of the system-bar and IME bottom insets, so content
 * clears the keyboard while it is open. Any other mode uses the navigation-bar bottom inset only.
 * The insets are passed on unchanged so children still receive them.
 */
package app.dialog;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * 0 selects the system-bar/keyboard case. Every other value, negatives included, selects the
     * navigation-bar case.
     */
    public final int mode;
    public final int extraPadding;

    public PaddingInsetsListener(int extraPadding, int mode) {
        this.mode = mode;
        this.extraPadding = extraPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                int systemBarsBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                // For example, a system bar of 48 and a keyboard of 800 with extra 16 give a
                // bottom padding of 816. With the keyboard closed (IME 0), the padding is 64.
                int max = Math.max(systemBarsBottom, imeBottom);
                int extra = this.extraPadding;
                // The bottom padding is overwritten rather than added to, so repeated inset
                // dispatches do not accumulate.
                view.setPadding(paddingLeft, paddingTop, paddingRight, max + extra);
                return insets;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                int navigationBarsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                int paddingLeft2 = view.getPaddingLeft();
                int paddingTop2 = view.getPaddingTop();
                int paddingRight2 = view.getPaddingRight();
                int extra2 = this.extraPadding;
                view.setPadding(paddingLeft2, paddingTop2, paddingRight2, extra2 + navigationBarsBottom);
                return insets;
        }
    }
}
