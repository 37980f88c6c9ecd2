/*
 * One accessibility delegate class serves four widget types, chosen by the type number at
 * construction: 0 for a MaterialButtonToggleGroup, 1 for a k, 2 for a CheckableImageButton and any
 * other value for a NavigationMenuItemView. target must be the matching widget, because each
 * branch casts it. In d, each branch first lets the View.AccessibilityDelegate in a_3 fill the
 * node, then adds its own data.
 */
package ui.button;

import Q.i_2;
import Q.j;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.k;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class CompositeAccessibilityDelegate extends P.b_2 {
    public final int type;
    public final Object target;

    public CompositeAccessibilityDelegate(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.type) {
            case 2:
                super.c(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).e);
                return;
            default:
                super.c(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void d(View view, j nodeInfo) {
        View.AccessibilityDelegate accessibilityDelegate = this.a_3;
        Object target = this.target;
        switch (this.type) {
            case 0:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
                int i = MaterialButtonToggleGroup.l;
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) target;
                // Stays -1 when view is not a MaterialButton or is not found among the group's
                // children.
                int i2 = -1;
                if (view instanceof MaterialButton) {
                    // position among the visible buttons before this view
                    int position = 0;
                    int i3 = 0;
                    while (true) {
                        if (i3 >= materialButtonToggleGroup.getChildCount()) {
                            break;
                        } else if (materialButtonToggleGroup.getChildAt(i3) == view) {
                            i2 = position;
                            break;
                        } else {
                            // Earlier children count only if they are MaterialButtons and the
                            // group's c returns true for their index; e.g. children [button,
                            // button with c false, view] give position 1 for the third child.
                            if ((materialButtonToggleGroup.getChildAt(i3) instanceof MaterialButton) && materialButtonToggleGroup.c(i3)) {
                                position++;
                            }
                            i3++;
                        }
                    }
                }
                nodeInfo.j(i_2.a(((MaterialButton) view).p, 0, 1, i2, 1));
                return;
            case 1:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
                k kVar = (k) target;
                // getVisibility() == 0 means View.VISIBLE, and the node text is one of two kVar.k
                // values depending on whether j0 is visible.
                nodeInfo.k(kVar.j0.getVisibility() == 0 ? kVar.k(2131820843) : kVar.k(2131820841));
                return;
            case 2: {
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) target;
                accessibilityNodeInfo.setCheckable(checkableImageButton.f);
                accessibilityNodeInfo.setChecked(checkableImageButton.e);
                return;
            }
            default: {
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Menu items only get checkability here; the checked state is left as the a_3
                // delegate set it.
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) target).y);
                return;
            }
        }
    }
}
