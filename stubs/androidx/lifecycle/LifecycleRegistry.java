// Stand-in for AndroidX lifecycle's registry (compile-only: nothing in the app starts it)
package androidx.lifecycle;

public class LifecycleRegistry {
    public Lifecycle.Event last;

    public void handleLifecycleEvent(Lifecycle.Event event) {
        last = event;
    }
}
