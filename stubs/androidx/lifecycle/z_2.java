// Stand-in for AndroidX lifecycle's internal process-lifecycle owner (compile-only: nothing in the app starts it)
package androidx.lifecycle;

public class z_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public final t_2 f = new t_2();
}
