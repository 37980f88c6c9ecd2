/*
 * Keeps the group's checked-state tracker i in step with chips added to or removed from the group,
 * then forwards each event to originalListener when one is set. Only Chip children whose parent is
 * this group are tracked. Other views, and events from other parents, go straight to the forwarded
 * listener. Tracking is keyed by view id, so an added chip without an id is given a generated one
 * first.
 */
package app.chip2;

import P.S_2;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import e0.v_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

import k1.a_2;
import k1.h_2;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    public ViewGroup.OnHierarchyChangeListener originalListener;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View parent, View child) {
        ChipGroup chipGroup = this.chipGroup;
        if (parent == chipGroup && (child instanceof Chip)) {
            // -1 is View.NO_ID; the tracker's map is keyed by id, so an id-less chip first gets a
            // unique generated id.
            if (child.getId() == -1) {
                WeakHashMap registry = S_2.a;
                child.setId(View.generateViewId());
            }
            a_2 checkedStateTracker = chipGroup.i;
            Chip chip = (Chip) child;
            ((HashMap) checkedStateTracker.c).put(Integer.valueOf(chip.getId()), chip);
            // A chip that is already checked when it is added is passed to the tracker's a() at
            // once.
            if (chip.isChecked()) {
                checkedStateTracker.a(chip);
            }
            chip.setInternalOnCheckedChangeListener(new v_2(6, checkedStateTracker));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View parent, View child) {
        ChipGroup chipGroup = this.chipGroup;
        if (parent == chipGroup && (child instanceof Chip)) {
            a_2 checkedStateTracker = chipGroup.i;
            h_2 chipCheckable = (Chip) child;
            checkedStateTracker.getClass();
            // Removal undoes registration: the internal listener is cleared, and the chip's id is
            // dropped from both the c map and the d set.
            chipCheckable.setInternalOnCheckedChangeListener(null);
            ((HashMap) checkedStateTracker.c).remove(Integer.valueOf(chipCheckable.getId()));
            ((HashSet) checkedStateTracker.d).remove(Integer.valueOf(chipCheckable.getId()));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}
