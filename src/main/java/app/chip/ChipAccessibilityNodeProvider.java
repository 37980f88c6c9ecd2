/*
 * Serves a chip's virtual accessibility nodes to the platform by delegating to a shared
 * ChipTouchHelper. Node requests return copies of the helper's nodes. Actions on id -1 go to the
 * host view, while actions on virtual ids change focus or click. Id 0 clicks the chip and id 1
 * runs its close icon listener. Focus state lives in the helper's accessibilityFocusedId and
 * keyboardFocusedId, where Integer.MIN_VALUE means no virtual view holds that focus.
 */
package app.chip;

import app.chip2.ChipAccessibilityHelper;
import app.compat.NodeInfoCompat;
import app.compat.ViewCompat;
import app.util.HeadersBuilder;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

public final class ChipAccessibilityNodeProvider extends HeadersBuilder {
    /**
     * Holds the host view, the focus ids and the accessibility manager that this provider reads
     * and updates.
     */
    public final ChipTouchHelper helper;

    public ChipAccessibilityNodeProvider(ChipTouchHelper chipTouchHelper) {
        super(15);
        this.helper = chipTouchHelper;
    }

    @Override
    public final NodeInfoCompat createNodeInfo(int i) {
        // AccessibilityNodeInfo.obtain(info) returns a new copy, so the caller never holds the
        // helper's own node instance.
        AccessibilityNodeInfo obtain = AccessibilityNodeInfo.obtain(helper.getNode(i).info);
        return new NodeInfoCompat(obtain);
    }

    @Override
    public final NodeInfoCompat findFocusedNode(int i) {
        ChipTouchHelper chipTouchHelper = helper;
        int i2;
        // Focus type 2 is AccessibilityNodeInfo.FOCUS_ACCESSIBILITY, and any other value, such as
        // FOCUS_INPUT (1), reads the keyboard focus id instead.
        if (i == 2) {
            i2 =chipTouchHelper.accessibilityFocusedId;
        } else {
            i2 =chipTouchHelper.keyboardFocusedId;
        }
        if (i2 == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(i2);
    }

    @Override
    public final boolean performAction(int i2, int i3, Bundle bundle) {
        ChipTouchHelper chipTouchHelper =helper;
        View view = chipTouchHelper.host;
        // Virtual view id -1 stands for the host view itself
        if (i2 != -1) {
            // Action codes are the AccessibilityNodeInfo constants: 1 FOCUS, 2 CLEAR_FOCUS, 64
            // ACCESSIBILITY_FOCUS, 128 CLEAR_ACCESSIBILITY_FOCUS and 16 CLICK. Any other code on a
            // virtual view returns false.
            if (i3 != 1) {
                if (i3 != 2) {
                    if (i3 == 64) {
                        AccessibilityManager accessibilityManager = chipTouchHelper.accessibilityManager;
                        // Accessibility focus is granted only while touch exploration is on, and
                        // asking again for the id that already has it returns false.
                        if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                            return false;
                        }
                        int focusedId = chipTouchHelper.accessibilityFocusedId;
                        if (focusedId == i2) {
                            return false;
                        }
                        // The old holder is cleared and sent TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED
                        // (65536) before the new id gets TYPE_VIEW_ACCESSIBILITY_FOCUSED (32768),
                        // so only one virtual view is announced as focused at a time.
                        if (focusedId != Integer.MIN_VALUE) {
                            chipTouchHelper.accessibilityFocusedId = Integer.MIN_VALUE;
                            chipTouchHelper.host.invalidate();
                            chipTouchHelper.sendEventForVirtualView(focusedId, 65536);
                        }
                        chipTouchHelper.accessibilityFocusedId = i2;
                        view.invalidate();
                        chipTouchHelper.sendEventForVirtualView(i2, 32768);
                        return true;
                    }
                    if (i3 != 128) {
                        ChipAccessibilityHelper chipAccessibilityHelper = (ChipAccessibilityHelper) chipTouchHelper;
                        // A click on id 0 goes to the chip. A click on id 1 plays
                        // SoundEffectConstants.CLICK (0) and then runs the close icon listener.
                        if (i3 == 16) {
                            Chip chip =chipAccessibilityHelper.chip;
                            if (i2 == 0) {
                                return chip.performClick();
                            }
                            if (i2 == 1) {
                                chip.playSoundEffect(0);
                                View.OnClickListener onClickListener = chip.onCloseIconClickListener;
                                boolean z2 = false;
                                if (onClickListener != null) {
                                    onClickListener.onClick(chip);
                                    z2 = true;
                                }
                                if (chip.touchHelperEnabled) {
                                    chip.touchHelper.sendEventForVirtualView(1, 1);
                                }
                                // Returns true only when a close icon listener ran. The
                                // TYPE_VIEW_CLICKED (1) event for id 1 is still sent whenever the
                                // chip's touch helper is enabled.
                                return z2;
                            }
                        }
                        return false;
                    }
                    // Clearing accessibility focus succeeds only for the id that currently holds
                    // it.
                    if (chipTouchHelper.accessibilityFocusedId != i2) {
                        return false;
                    }
                    chipTouchHelper.accessibilityFocusedId = Integer.MIN_VALUE;
                    view.invalidate();
                    chipTouchHelper.sendEventForVirtualView(i2, 65536);
                    return true;
                }
                return chipTouchHelper.clearKeyboardFocus(i2);
            }
            return chipTouchHelper.setKeyboardFocus(i2);
        }
        WeakHashMap weakHashMap = ViewCompat.tagMap;
        return view.performAccessibilityAction(i3, bundle);
    }
}
