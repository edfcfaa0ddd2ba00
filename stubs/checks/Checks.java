// Stand-in for Play services' argument check (called on real paths: ScanStarter).
package checks;

public final class Checks {
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
