// Stand-in for an AndroidX fragment internal class (compile-only: nothing in the app starts it)
package androidx.fragment.app;

public class d {
}
