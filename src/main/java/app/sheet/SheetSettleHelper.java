/*
 * Coalesces settle requests for a bottom sheet (mode 0) or side sheet (mode 1) into one runnable
 * posted on the sheet view's next animation frame. Each postSettle call records the requested
 * state in targetState, and while settlePending is true later calls only overwrite that state
 * instead of posting again.
 */
package app.sheet;

import C.d_2;

import D0.E_2;
import D0.e_2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetSettleHelper {
    public final d_2 behavior;
    public final int mode;
    public final Runnable settleRunnable;
    public int targetState;
    public boolean settlePending;

    public SheetSettleHelper(BottomSheetBehavior bottomSheetBehavior) {
        this.mode = 0;
        this.behavior = bottomSheetBehavior;
        this.settleRunnable = new E_2(4, this);
    }

    public SheetSettleHelper(SideSheetBehavior sideSheetBehavior) {
        this.mode = 1;
        this.behavior = sideSheetBehavior;
        this.settleRunnable = new e_2(15, this);
    }

    public final void postSettle(int state) {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                Reference reference = bottomSheetBehavior.U;
                // With no view attached, or a reference already cleared, the request is dropped
                // and targetState keeps its old value.
                if (reference == null || reference.get() == null) {
                    return;
                }
                this.targetState = state;
                // Posting at most once keeps runnables from stacking; for example calls with 4
                // then 3 before the frame leave targetState at 3 with a single post queued.
                if (this.settlePending) {
                    return;
                }
                ((View) bottomSheetBehavior.U.get()).postOnAnimation(this.settleRunnable);
                this.settlePending = true;
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference reference2 = sideSheetBehavior.p;
                if (reference2 == null || reference2.get() == null) {
                    return;
                }
                this.targetState = state;
                if (this.settlePending) {
                    return;
                }
                ((View) sideSheetBehavior.p.get()).postOnAnimation(this.settleRunnable);
                this.settlePending = true;
                return;
        }
    }
}
