// Stand-in for ML Kit's internal mapping function (compile-only: nothing in the app starts it)
package functions;

public final class Mapper {
    public final int mode;

    public Mapper(int mode) {
        this.mode = mode;
    }

    /** Passes the item through unchanged. */
    public Object apply(Object item) {
        return item;
    }
}
