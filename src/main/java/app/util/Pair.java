/*
 * Value pair of two nullable objects with null-safe equality and hashing, so it can serve as a map
 * or set key.
 */
package app.util;

import java.io.Serializable;

/** Immutable pair. */
public final class Pair implements Serializable {
    public final Object a;
    public final Object b;

    public Pair(Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) other;
        // Each field is compared with equals, and two nulls count as equal.
        if (a == null ? p.a != null : !a.equals(p.a)) {
            return false;
        }
        if (b == null) {
            return p.b == null;
        }
        return b.equals(p.b);
    }

    @Override
    public final int hashCode() {
        // Hash is 31 * hash(a) + hash(b), with null counting as 0; for example, a=null and b
        // hashing to 5 gives 5.
        int h = a == null ? 0 : a.hashCode();
        h *= 31;
        return h + (b != null ? b.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + a + ", " + b + ")";
    }
}
