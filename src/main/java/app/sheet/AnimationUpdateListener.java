/*
 * Animator listener that applies each frame's animated value to a target object, with kind
 * choosing both the target's type and how the value is used: a shape update on a bottom sheet, a
 * uniform scale of a TextView, an alpha on two members of a k object, a horizontal scroll of a
 * TabLayout, or a float passed into a TextInputLayout. The animator's value must be a Float,
 * except for kind 3, which expects an Integer.
 */
package app.sheet;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import m0.k;

import t1.g_2;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;

    public final Object target;

    public AnimationUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                g_2 shapeHolder = ((BottomSheetBehavior) this.target).i;
                // When the behavior has no i object yet, the frame is skipped.
                if (shapeHolder != null) {
                    shapeHolder.n(fraction);
                    break;
                }
                break;
            case 1:
                float scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                TextView textView = (TextView) this.target;
                textView.setScaleX(scale);
                textView.setScaleY(scale);
                break;
            case 2:
                // Scales the fraction to a 0 to 255 alpha by truncation, so 0.5 gives 127.
                int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                k materialContainerTransform = (k) this.target;
                materialContainerTransform.c.setAlpha(alpha);
                materialContainerTransform.d.setAlpha(alpha);
                materialContainerTransform.s.invalidate();
                break;
            case 3:
                int scrollX = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ((TabLayout) this.target).scrollTo(scrollX, 0);
                break;
            default:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.w0.k(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
        }
    }
}
