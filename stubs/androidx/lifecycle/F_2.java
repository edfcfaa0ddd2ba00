// Stand-in for a Kotlin/AndroidX no-argument function type (the initializer SafeLazy calls).
package androidx.lifecycle;

public interface F_2 {
    Object a();
}
