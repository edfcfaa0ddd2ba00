// Stand-in for AndroidX lifecycle's internal registry (compile-only: nothing in the app starts it)
package androidx.lifecycle;

public class t_2 {
    public l_2 last;

    public void d(l_2 event) {
        last = event;
    }
}
