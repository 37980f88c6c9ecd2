/*
 * Builds and updates a MaterialButton's background: two g_2 layers stacked in a LayerDrawable and
 * inset by the four inset fields, wrapped with a g_2 mask in a RippleDrawable that becomes the
 * button's internal background. rebuildBackground creates this structure from the current fields,
 * and the getters reach back into it by layer index. setShapeAppearance, updateTintColors and
 * updateInsets push later changes into it. Until rebuildBackground has run the getters return
 * null, so those updates only change fields, which the next rebuild picks up.
 */
package ui.button;

import O2.l_2;

import P.S_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

import t1.g_2;
import t1.k;
import t1.v_2;

public final class MaterialButtonHelper {
    public int alpha;
    public final MaterialButton button;
    public int elevation;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public boolean isDirty;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    /**
     * Set only by rebuildBackground; every getter reads its layers back out of this field.
     */
    public RippleDrawable rippleDrawable;
    public g_2 rippleMask;
    public int strokeWidth;
    public k shapeAppearance;
    /**
     * When true, the under layer's stroke color is resolved from the button with l_2.q; otherwise
     * it is 0.
     */
    public boolean useThemeColor = false;
    /**
     * While false, updateInsets rebuilds the whole background after storing the new insets.
     */
    public boolean bgInitialized = false;
    public boolean isDisabledTint = false;
    public boolean isAccessibleBackground = true;

    public MaterialButtonHelper(MaterialButton button, k shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    public final v_2 getShapeDrawable() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        // More than two layers returns layer 2, exactly two returns layer 1, and fewer returns
        // null.
        return (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) ? null : rippleDrawable.getNumberOfLayers() > 2 ? (v_2) rippleDrawable.getDrawable(2) : (v_2) rippleDrawable.getDrawable(1);
    }

    public final g_2 getBackgroundDrawable(boolean z) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // Layer 0 of the ripple is the InsetDrawable around the LayerDrawable. false picks its
        // layer 1, the tinted background with the configured stroke color, and true picks layer 0,
        // the layer tinted 0 with the theme or zero stroke color.
        return (g_2) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0);
    }

    public final void setShapeAppearance(k shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (getBackgroundDrawable(false) != null) {
            getBackgroundDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getBackgroundDrawable(true) != null) {
            getBackgroundDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getShapeDrawable() != null) {
            getShapeDrawable().setShapeAppearanceModel(shapeAppearance);
        }
    }

    public final void updateInsets(int i, int i2) {
        WeakHashMap weakHashMap = S_2.a;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int i3 = this.insetTop;
        int i4 = this.insetBottom;
        // The old values were captured above because the padding change below needs new minus old.
        this.insetBottom = i2;
        this.insetTop = i;
        if (!this.bgInitialized) {
            rebuildBackground();
        }
        // Padding moves by the difference between the new and old inset; e.g. an old insetTop of
        // 4, a new one of 10 and a paddingTop of 20 give a paddingTop of 26.
        materialButton.setPaddingRelative(paddingStart, paddingTop + i - i3, paddingEnd, paddingBottom + i2 - i4);
    }

    public final void rebuildBackground() {
        g_2 materialShapeDrawable = new g_2(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        Context context = materialButton.getContext();
        materialShapeDrawable.j(context);
        I.a_2.h(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            I.a_2.i(materialShapeDrawable, mode);
        }
        float f = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        t1.f shapeState = materialShapeDrawable.b;
        shapeState.j = f;
        materialShapeDrawable.invalidateSelf();
        // onStateChange runs only when a different stroke color list object is set; the width was
        // already set and invalidated above.
        if (shapeState.d != colorStateList) {
            shapeState.d = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        g_2 materialShapeDrawable2 = new g_2(this.shapeAppearance);
        materialShapeDrawable2.setTint(0);
        float f2 = this.strokeWidth;
        // Unlike the background layer, this one gets a 0 tint, and its stroke is one solid color:
        // the theme value when useThemeColor is set, else 0.
        int resolveColor = this.useThemeColor ? l_2.q(materialButton, 2130903328) : 0;
        t1.f shapeState2 = materialShapeDrawable2.b;
        shapeState2.j = f2;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList valueOf2 = ColorStateList.valueOf(resolveColor);
        if (shapeState2.d != valueOf2) {
            shapeState2.d = valueOf2;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        g_2 materialShapeDrawable3 = new g_2(this.shapeAppearance);
        this.rippleMask = materialShapeDrawable3;
        I.a_2.g(materialShapeDrawable3, -1);
        ColorStateList sanitize = r1.a_2.c(this.rippleColor);
        // The under layer goes first in the LayerDrawable, so it is index 0 and the background is
        // index 1, which is what getBackgroundDrawable's true/false choice relies on.
        InsetDrawable insetDrawable = new InsetDrawable((Drawable) new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        g_2 materialShapeDrawable4 = this.rippleMask;
        // rippleDrawable is assigned before getBackgroundDrawable runs below, because that getter
        // reads the field.
        materialButton.setInternalBackground(this.rippleDrawable = new RippleDrawable(sanitize, insetDrawable, materialShapeDrawable4));
        g_2 backgroundDrawable = getBackgroundDrawable(false);
        if (backgroundDrawable != null) {
            // alpha and the button's current drawable state are applied to the new background
            // layer only.
            backgroundDrawable.l(this.alpha);
            backgroundDrawable.setState(materialButton.getDrawableState());
        }
    }

    public final void updateTintColors() {
        g_2 backgroundDrawable = getBackgroundDrawable(false);
        g_2 backgroundDrawable2 = getBackgroundDrawable(true);
        int resolveColor = 0;
        if (backgroundDrawable != null) {
            float f = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            t1.f shapeState = backgroundDrawable.b;
            shapeState.j = f;
            backgroundDrawable.invalidateSelf();
            if (shapeState.d != colorStateList) {
                shapeState.d = colorStateList;
                backgroundDrawable.onStateChange(backgroundDrawable.getState());
            }
            // The under layer is refreshed only inside the background layer's null check.
            if (backgroundDrawable2 != null) {
                float f2 = this.strokeWidth;
                if (this.useThemeColor) {
                    resolveColor = l_2.q(this.button, 2130903328);
                }
                t1.f shapeState2 = backgroundDrawable2.b;
                shapeState2.j = f2;
                backgroundDrawable2.invalidateSelf();
                ColorStateList valueOf2 = ColorStateList.valueOf(resolveColor);
                if (shapeState2.d != valueOf2) {
                    shapeState2.d = valueOf2;
                    backgroundDrawable2.onStateChange(backgroundDrawable2.getState());
                }
            }
        }
    }
}
