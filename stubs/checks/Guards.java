// Stand-in for Play services' state and null checks (called on real paths: MlKitContext).
package checks;

public final class Guards {
    public static void ensureState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static Object ensureNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
