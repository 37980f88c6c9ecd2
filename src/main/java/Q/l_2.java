/*
 * Extends the provider with an extra-data hook that adds nothing to the node and only throws if a
 * is null.
 */
package Q;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class l_2 extends k {
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo info, String s, Bundle bundle) {
        a.getClass();
    }

    public l_2(C.b_2 provider) {
        super(provider);
    }
}
