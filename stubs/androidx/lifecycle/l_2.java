// Stand-in for AndroidX lifecycle's internal event enum (compile-only: nothing in the app starts it)
package androidx.lifecycle;

public enum l_2 {
    ON_PAUSE,
    ON_STOP
}
