/*
 * Font-loading callback whose behaviour is picked by kind: kind 0 expects a Chip as target, and
 * any other kind expects an m_2. For kind 0, O does nothing, while P sets the chip text again and
 * then requests a new layout and a redraw. For other kinds, O always sets the target's e flag, and
 * P does so only when its boolean is false. After setting e, the a() method is called on the
 * listener from f.get(), if there is one.
 */
package app.chip2;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.chip2.e_2;

import k1.l_2;
import k1.m_2;

public final class ChipFontCallback extends M0.f {
    public final int kind;
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void noOp(int value) {}

    @Override
    public final void O(int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                return;
            default:
                m_2 helper = (m_2) obj;
                helper.e = true;
                l_2 listener = (l_2) helper.f.get();
                if (listener != null) {
                    listener.a();
                    return;
                }
                return;
        }
    }

    @Override
    public final void P(Typeface typeface, boolean z5) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                Chip chip = (Chip) obj;
                e_2 drawable = chip.f_2;
                // The drawable's F becomes the text when D0 is set; otherwise the current text is
                // set again.
                chip.setText(drawable.D0 ? drawable.F : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                if (!z5) {
                    m_2 helper = (m_2) obj;
                    helper.e = true;
                    l_2 listener = (l_2) helper.f.get();
                    if (listener != null) {
                        listener.a();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
