// Stand-in for ML Kit's internal converter function (compile-only: nothing in the app starts it)
package visiontext;

public interface Converter {
    Object convert(Object datum);
}
