/*
 * Listens for touch-exploration changes and, on each change, sets the accessibility importance of
 * a view held by the delegate reached through field a. equals and hashCode go only by the wrapped
 * object, so a new listener that wraps an equal object can stand in for the registered one when
 * the accessibility manager looks listeners up.
 */
package Q;

import P.S_2;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import java.util.WeakHashMap;

public final class b_2 implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final E0.p_2 a;

    public b_2(E0.p_2 a) {
        this.a = a;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) o;
        return a.equals(other.a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // The cast requires a.c to hold a y1.j; any other type throws ClassCastException on every
        // state change.
        y1.j delegate = (y1.j) this.a.c;
        AutoCompleteTextView textView = delegate.h;
        // Nothing changes when the text view is absent or when O2.d_2.u returns true for it.
        if (textView != null && !O2.d_2.u(textView)) {
            // 2 = IMPORTANT_FOR_ACCESSIBILITY_NO, 1 = IMPORTANT_FOR_ACCESSIBILITY_YES
            int importance = enabled ? 2 : 1;
            WeakHashMap viewMap = S_2.a;
            delegate.d.setImportantForAccessibility(importance);
        }
    }
}
