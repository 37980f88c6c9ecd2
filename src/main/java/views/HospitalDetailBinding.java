/*
 * Holds the fifteen views of the hospital detail screen as public final fields and has no
 * behaviour of its own. The constructor's parameter order is the field order, with root first.
 */
package views;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the hospital detail screen (layout activity_hospital_detail), in id order. The short
 * field names are the ones HospitalDetailLoader and HospitalDetailActivity read.
 */
public final class HospitalDetailBinding {
    /**
     * The root view of the layout.
     */
    public final LinearLayout root;
    /** Amap button. */
    public final MaterialButton b;
    /** Baidu map button. */
    public final MaterialButton c;
    /** Copy name and address. */
    public final MaterialButton d;
    /** Web map button. */
    public final MaterialButton e;
    /**
     * The screen's toolbar.
     */
    public final MaterialToolbar f;
    /** Address. */
    public final TextView g;
    /** Description. */
    public final TextView h;
    /** Distance. */
    public final TextView i;
    /** Notice shown when the hospital has no coordinates. */
    public final TextView j;
    /** Level · city · departments. */
    public final TextView k;
    /** Name. */
    public final TextView l;
    /** Phone; a tap dials it. */
    public final TextView m;
    /** Tags. */
    public final TextView n;
    /** Static map. */
    public final WebView o;

    /**
     * Stores each view exactly as given and checks none for null, so a null argument becomes a
     * null field that readers meet later.
     */
    public HospitalDetailBinding(LinearLayout root, MaterialButton b, MaterialButton c, MaterialButton d, MaterialButton e,
            MaterialToolbar f, TextView g, TextView h, TextView i, TextView j, TextView k, TextView l, TextView m,
            TextView n, WebView o) {
        this.root = root;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
