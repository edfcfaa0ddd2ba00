// Stand-in for AndroidX activity's internal callback (compile-only: nothing in the app starts it)
package androidx.activity;

public interface j_2 {
    void e();
}
