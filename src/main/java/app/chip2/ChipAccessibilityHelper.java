/*
 * Exposes a chip to accessibility services as up to two virtual nodes: id 0 for the chip body and
 * id 1 for its close icon. l reports which ids exist and o fills in the node for a given id, so
 * both must use the same numbering. Node 1 gets a description, bounds from Chip.a, Q.e_2.e passed
 * to b, and the chip's enabled state. Every other id gets an empty description and the static
 * Chip.y bounds.
 */
package app.chip2;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import app.chip2.e_2;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends Y.b_2 {
    public final Chip chip;

    /**
     * The first chip is kept and read later; the second is handed to the superclass.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void l(ArrayList arrayList) {
        boolean z5;
        arrayList.add(0);
        Rect rect = Chip.y;
        Chip chip = this.chip;
        // Id 1 is listed only when c() is true, f_2 exists with its L flag set, and chip.i is
        // non-null.
        if (chip.c()) {
            e_2 drawable = chip.f_2;
            if (drawable != null && drawable.L) {
                z5 = true;
            } else {
                z5 = false;
            }
            if (z5 && chip.i != null) {
                arrayList.add(1);
            }
        }
    }

    @Override
    public final void o(int i, Q.j nodeInfoCompat) {
        CharSequence str;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.a;
        if (i == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                Context context = chip.getContext();
                if (!TextUtils.isEmpty(text)) {
                    str = text;
                } else {
                    str = "";
                }
                // With no close-icon description, the resource string is formatted with the chip
                // text, or with an empty string if the text is null or empty, and then trimmed.
                accessibilityNodeInfo.setContentDescription(context.getString(2131820804, str).trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
            nodeInfoCompat.b(Q.e_2.e);
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
            return;
        }
        accessibilityNodeInfo.setContentDescription("");
        accessibilityNodeInfo.setBoundsInParent(Chip.y);
    }
}
