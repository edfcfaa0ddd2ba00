package app.util;

import androidx.lifecycle.F_2;

import checks.Preconditions;

import java.io.Serializable;

/**
 * Thread-safe lazy value, computed once by its initializer.
 */
public final class SafeLazy implements Serializable {
    public F_2 initializer;
    public volatile Object value;
    /**
     * The instance itself is the monitor, so outside code that synchronizes on it blocks
     * initialization.
     */
    public final Object lock;

    public SafeLazy(F_2 init) {
        this.initializer = init;
        // The sentinel is used instead of null so that a null result still counts as computed.
        this.value = Uninitialized.VALUE;
        this.lock = this;
    }

    public final Object getValue() {
        Object result = this.value;
        // The volatile read skips the lock once the value is published.
        if (result != Uninitialized.VALUE) {
            return result;
        }
        // The check is repeated under the lock so that only one thread runs the initializer.
        synchronized (this.lock) {
            result = this.value;
            if (result == Uninitialized.VALUE) {
                F_2 init = this.initializer;
                Preconditions.checkNotNull(init);
                result = init.a();
                this.value = result;
                // Dropped after use so that whatever it holds can be collected.
                this.initializer = null;
            }
            return result;
        }
    }

    @Override
    public final String toString() {
        // Never triggers initialization.
        return this.value != Uninitialized.VALUE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
