// Stand-in for Kotlin's "uninitialized value" sentinel used by SafeLazy.
package app.util;

public enum Uninitialized {
    VALUE
}
