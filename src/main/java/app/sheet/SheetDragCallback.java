/*
 * Drag callback shared by a bottom sheet (kind 0) and a side sheet (other kinds), with each
 * override switching on kind to read and update that behavior's fields. It decides whether a
 * touched view may be captured, limits its movement to one axis, forwards each position change to
 * the behavior, and on release picks a target state from position and velocity and asks the
 * behavior to settle there. F and G defer to the base class for the kind they do not handle.
 */
package app.sheet;

import C.d_2;

import D0.B_2;

import M0.f;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SheetDragCallback extends B_2 {

    public final int kind;

    public final d_2 behavior;

    public SheetDragCallback(d_2 behavior, int kind) {
        super(0);
        this.kind = kind;
        this.behavior = behavior;
    }

    @Override
    public int F(View view) {
        switch (this.kind) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                return sideSheetBehavior.l + sideSheetBehavior.o;
            default:
                return super.F(view);
        }
    }

    @Override
    public int G() {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                return bottomSheetBehavior.I ? bottomSheetBehavior.T : bottomSheetBehavior.G;
            default:
                return super.G();
        }
    }

    @Override
    public final void J(int state) {
        switch (this.kind) {
            case 0:
                // Every state other than 1 is ignored, and even state 1 only reacts when the
                // behavior's flag (K or g) is set.
                if (state == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                    if (bottomSheetBehavior.K) {
                        bottomSheetBehavior.C(1);
                        break;
                    }
                }
                break;
            default:
                if (state == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.r(1);
                    }
                }
                break;
        }
    }

    @Override
    public final void K(View view, int left, int top) {
        switch (this.kind) {
            case 0:
                ((BottomSheetBehavior) this.behavior).u(top);
                break;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // The linked view is held through a reference and may be gone; when present, its
                // margins are recomputed from the sheet's current left and right edges and
                // reapplied so it follows the drag.
                Reference reference = sideSheetBehavior.q;
                View linkedView = reference != null ? (View) reference.get() : null;
                if (linkedView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linkedView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        sideSheetBehavior.a.e0(marginLayoutParams, view.getLeft(), view.getRight());
                        linkedView.setLayoutParams(marginLayoutParams);
                    }
                }
                Set callbacks = sideSheetBehavior.u;
                if (!callbacks.isEmpty()) {
                    sideSheetBehavior.a.h(left);
                    // No callback type can be stored here; any element is rejected.
                    Iterator it = callbacks.iterator();
                    if (it.hasNext()) {
                        it.next().getClass();
                        throw new ClassCastException();
                    }
                }
                break;
        }
    }

    @Override
    public final void L(View view, float xVelocity, float yVelocity) {
        switch (this.kind) {
            case 0: {
                // Starts from 6 and is overwritten only in the branches below; branches that call
                // getClass and assign nothing keep 6. Upward velocity (negative y) picks 3 when b
                // is set, otherwise 3 only when top is at or above E.
                int targetState = 6;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                if (!(yVelocity < 0.0f)) {
                    if (bottomSheetBehavior.I && bottomSheetBehavior.D(view, yVelocity)) {
                        if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.d)) {
                            int top = view.getTop();
                            int hiddenOffset = bottomSheetBehavior.T;
                            if (top <= (bottomSheetBehavior.x() + hiddenOffset) / 2) {
                                // At or above the midpoint, 3 is chosen when b is set or top is
                                // nearer x() than E; otherwise the default 6 stays.
                                if (bottomSheetBehavior.b || Math.abs(view.getTop() - bottomSheetBehavior.x()) < Math.abs(view.getTop() - bottomSheetBehavior.E)) {
                                    targetState = 3;
                                }
                            } else {
                                targetState = 5;
                            }
                        } else {
                            targetState = 5;
                        }
                    } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int top = view.getTop();
                        if (!bottomSheetBehavior.b && Math.abs(top - bottomSheetBehavior.E) < Math.abs(top - bottomSheetBehavior.G)) {
                            bottomSheetBehavior.getClass();
                        } else {
                            targetState = 4;
                        }
                    } else {
                        // No vertical speed, or a mostly sideways one, so the nearest position
                        // decides. With b set the choice is D (3) or G (4); otherwise above E it
                        // is 3 when top is smaller than its distance to G, else 6, and from E down
                        // it is 6 when nearer E than G, else 4.
                        int top = view.getTop();
                        if (bottomSheetBehavior.b) {
                            if (Math.abs(top - bottomSheetBehavior.D) < Math.abs(top - bottomSheetBehavior.G)) {
                                targetState = 3;
                            } else {
                                targetState = 4;
                            }
                        } else {
                            int halfExpandedOffset = bottomSheetBehavior.E;
                            if (top < halfExpandedOffset) {
                                if (top < Math.abs(top - bottomSheetBehavior.G)) {
                                    targetState = 3;
                                } else {
                                    bottomSheetBehavior.getClass();
                                }
                            } else if (Math.abs(top - halfExpandedOffset) < Math.abs(top - bottomSheetBehavior.G)) {
                                bottomSheetBehavior.getClass();
                            } else {
                                targetState = 4;
                            }
                        }
                    }
                } else if (!bottomSheetBehavior.b) {
                    int top = view.getTop();
                    System.currentTimeMillis();
                    bottomSheetBehavior.getClass();
                    if (top <= bottomSheetBehavior.E) {
                        targetState = 3;
                    }
                } else {
                    targetState = 3;
                }
                bottomSheetBehavior.getClass();
                bottomSheetBehavior.E(targetState, view, true);
                break;
            }
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // The side sheet keeps 3 when a.H approves the x velocity; otherwise 5 is chosen
                // when a.Z holds together with a.K or a.J, on a mostly sideways fling, or, at rest
                // or mostly vertical, when left is at least as near a.w() as a.v().
                boolean towardsExpanded = sideSheetBehavior.a.H(xVelocity);
                int targetState = 3;
                if (!towardsExpanded) {
                    if (sideSheetBehavior.a.Z(view, xVelocity)) {
                        if (sideSheetBehavior.a.K(xVelocity, yVelocity) || sideSheetBehavior.a.J(view)) {
                            targetState = 5;
                        }
                    } else if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int left = view.getLeft();
                        if (Math.abs(left - sideSheetBehavior.a.v()) >= Math.abs(left - sideSheetBehavior.a.w())) {
                            targetState = 5;
                        }
                    } else {
                        targetState = 5;
                    }
                }
                sideSheetBehavior.t(targetState, view, true);
                break;
            }
        }
    }

    @Override
    public final boolean Z(View view, int pointerId) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // A bottom sheet view is refused while L is 1 or a0 is set, and also in state 3
                // when the touching pointer is Y and the nested view held in V can still scroll
                // up, so that content scrolls before the sheet moves. Otherwise only the view held
                // in U may be captured.
                int state = bottomSheetBehavior.L;
                if (state == 1 || bottomSheetBehavior.a0) {
                    return false;
                }
                if (state == 3 && bottomSheetBehavior.Y == pointerId) {
                    Reference reference = bottomSheetBehavior.V;
                    View nestedView = reference != null ? (View) reference.get() : null;
                    if (nestedView != null && nestedView.canScrollVertically(-1)) {
                        return false;
                    }
                }
                System.currentTimeMillis();
                Reference reference2 = bottomSheetBehavior.U;
                return reference2 != null && reference2.get() == view;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference reference3 = sideSheetBehavior.p;
                // The side sheet captures only its own view from p, and never while h is 1.
                return sideSheetBehavior.h != 1 && reference3 != null && reference3.get() == view;
        }
    }

    @Override
    public final int h(View view, int left) {
        switch (this.kind) {
            case 0:
                // Returning the current left keeps a bottom sheet from moving sideways.
                return view.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                return f.j(left, sideSheetBehavior.a.y(), sideSheetBehavior.a.x());
        }
    }

    @Override
    public final int i(View view, int top) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // The proposed top goes to f.j with x() and this class's G() as bounds, so the
                // bottom sheet's vertical range follows G above.
                return f.j(top, bottomSheetBehavior.x(), G());
            default:
                // The side sheet keeps its current top, so it moves only horizontally.
                return view.getTop();
        }
    }
}
