/*
 * Wraps a non-null Throwable as the failed outcome held by Result. Two Failures are equal when
 * their exceptions are equal, which under Throwable's own equals means the same instance.
 */
package functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    public final boolean equals(Object other) {
        if (other instanceof Failure) {
            Throwable otherException = ((Failure) other).exception;
            if (Intrinsics.areEqual(this.exception, otherException)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        // Prints as Failure(...) with the exception's own toString inside.
        return "Failure(" + this.exception + ')';
    }
}
