/*
 * Holds a value computed by a Kotlin Function0 on the first getValue and cached afterwards, using
 * double-checked locking on a volatile field. A sentinel marks the not-yet-computed state, so null
 * can be a cached result.
 */
package app.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Thread-safe lazy value, computed once by its initializer.
 */
public final class SafeLazy implements Serializable {
    public Function0 initializer;
    public volatile Object value;
    public final Object lock;

    public SafeLazy(Function0 init) {
        this.initializer = init;
        this.value = Uninitialized.VALUE;
        this.lock = this;
    }

    public final Object getValue() {
        // The fast path reads the volatile field without locking; the recheck under the lock stops
        // two threads from both running the initializer.
        Object result = this.value;
        if (result != Uninitialized.VALUE) {
            return result;
        }
        synchronized (this.lock) {
            result = this.value;
            if (result == Uninitialized.VALUE) {
                Function0 init = this.initializer;
                Intrinsics.checkNotNull(init);
                result = init.invoke();
                this.value = result;
                // Dropping the initializer frees what it captured; if invoke throws, the value
                // stays unset and the next call retries.
                this.initializer = null;
            }
            return result;
        }
    }

    @Override
    public final String toString() {
        // Never forces computation; it reports the unset state instead.
        return this.value != Uninitialized.VALUE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
