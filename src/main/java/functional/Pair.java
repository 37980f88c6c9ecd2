/*
 * Immutable two-value holder with null-safe equality on each component, a matching hash and a
 * "(first, second)" text form.
 */
package functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        // Components are compared with equals, and two nulls count as equal.
        if (!Intrinsics.areEqual(this.first, pair.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        Object firstValue = this.first;
        int secondHash = 0;
        // The hash is 31 times the first hash plus the second, with null counting as 0, so hashes
        // 2 and 5 give 67.
        int firstHash = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        Object secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }
        return firstHash + secondHash;
    }

    public final String toString() {
        // A Pair of 1 and null prints as (1, null).
        return "(" + this.first + ", " + this.second + ')';
    }
}
