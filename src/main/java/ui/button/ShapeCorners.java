/*
 * Holds four c_2 values named for the corners, plus a shared a_2 built from 0.0f.
 */
package ui.button;

import t1.a_2;
import t1.c_2;

public final class ShapeCorners {
    public static final a_2 zeroCorner = new a_2(0.0f);
    public final c_2 topLeft;
    public final c_2 topRight;
    public final c_2 bottomLeft;
    public final c_2 bottomRight;

    /**
     * The parameter order is top-left, bottom-right, top-right, bottom-left, which is not the
     * field order.
     */
    public ShapeCorners(c_2 topLeft, c_2 bottomRight, c_2 topRight, c_2 bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
