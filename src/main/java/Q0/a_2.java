/*
 * Builds a prefixed tag once, when the class loads, and keeps it in a.
 */
package Q0;

import D0.s_2;

import p2.h_2;

public abstract class a_2 {
    public static final String a;

    static {
        String tag = s_2.f("ConstraintTrkngWrkr");
        h_2.e(tag, "tagWithPrefix(\"ConstraintTrkngWrkr\")");
        a = tag;
    }
}
