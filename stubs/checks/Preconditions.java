// Stand-in for the Kotlin/AndroidX null check used by SafeLazy (called on real paths).
package checks;

public final class Preconditions {
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
