// Stand-in for AndroidX lifecycle's process-lifecycle owner (compile-only: nothing in the app starts it)
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}
