/*
 * Shared interpolator instances and interpolation helpers for animation code. lerp and lerpInt map
 * a fraction linearly between two values. lerpClamped holds the start or end value outside a
 * fraction window and interpolates only inside it.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import g0.a_2;

public abstract class MotionUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final a_2 fastOutLinearInInterpolator = new a_2(1);
    public static final a_2 linearOutSlowInInterpolator = new a_2(0);
    public static final a_2 fastOutSlowInInterpolator = new a_2(a_2.e);

    static {
        new DecelerateInterpolator();
    }

    public static int lerpInt(int start, int end, float fraction) {
        // The rounding applies only to the offset. For example, start 10, end 20 and fraction 0.25
        // give 10 + round(2.5) = 13.
        return start + Math.round(fraction * (end - start));
    }

    public static float lerp(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }

    public static float lerpClamped(float start, float end, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) {
            return start;
        } else {
            // The division is only reached when startFraction < fraction < endFraction, so equal
            // bounds never divide by zero. For example, lerpClamped(0, 100, 0.2, 0.6, 0.4) gives
            // lerp(0, 100, 0.5) = 50.
            return fraction >= endFraction ? end : lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
        }
    }
}
