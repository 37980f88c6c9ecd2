/*
 * Computes a value once, on the first getValue call, and caches it. It uses double-checked locking
 * on a volatile field, with a sentinel that marks a value not yet computed.
 */
package functional;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class Lazy implements Serializable {
    public Function0 initializer;
    public volatile Object _value;
    public final Object lock;

    public Lazy(Function0 initializer) {
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    public final Object getValue() {
        Object result;
        Object current = this._value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (current != uninitialized) {
            return current;
        }
        synchronized (lock) {
            Object latest = this._value;
            // If the initializer throws, the sentinel stays and the initializer is kept, so the
            // next call runs it again.
            if (latest == uninitialized) {
                Function0 producer = this.initializer;
                Intrinsics.checkNotNull(producer);
                result = producer.invoke();

                this._value = result;
                // Dropping the initializer after success releases whatever it captured.
                this.initializer = null;
            } else {
                result = latest;
            }
        }
        return result;
    }

    public final String toString() {
        // Does not start the computation; before the first getValue, it prints a fixed
        // placeholder.
        return this._value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
