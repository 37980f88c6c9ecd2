/*
 * Adapts the platform AccessibilityNodeProvider to the object in field a: node creation and focus
 * lookup unwrap the info wrapper that object returns, and actions are passed to it unchanged.
 */
package Q;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class k extends AccessibilityNodeProvider {
    public final C.b_2 a;

    public k(C.b_2 a) {
        this.a = a;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        j info = a.s(i);
        // A null wrapper means that object has no node for this virtual id, so null is returned
        // instead of unwrapping.
        if (info == null) {
            return null;
        }
        return info.a;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String s, int i) {
        // Text search is not delegated: getClass only throws if a is null, and the method then
        // returns null instead of a list of matches.
        a.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i) {
        j info = a.u(i);
        if (info == null) {
            return null;
        }
        return info.a;
    }

    @Override
    public final boolean performAction(int i, int i1, Bundle bundle) {
        return a.y(i, i1, bundle);
    }
}
