// Stand-in for Play services' clock interface (compile-only: nothing in the app starts it)
package time;

public interface TimeSource {
    long elapsedTime();
}
