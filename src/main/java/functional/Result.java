/*
 * Holds an outcome in a single value: a Failure instance means failure, and anything else is the
 * success value.
 */
package functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Result implements Serializable {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /**
     * Static and takes the raw value, not a Result, so pass result.value; any input that is not a
     * Failure gives null.
     */
    public static final Throwable exceptionOrNull(Object result) {
        if (result instanceof Failure) {
            return ((Failure) result).exception;
        }
        return null;
    }

    public final boolean equals(Object other) {
        return (other instanceof Result) && Intrinsics.areEqual(this.value, ((Result) other).value);
    }

    public final int hashCode() {
        Object current = this.value;
        if (current == null) {
            return 0;
        }
        return current.hashCode();
    }

    public final String toString() {
        Object current = this.value;
        // Failure prints itself, so a failed Result reads Failure(...) and a successful one reads
        // Success(...).
        if (current instanceof Failure) {
            return current.toString();
        }
        return "Success(" + current + ')';
    }
}
