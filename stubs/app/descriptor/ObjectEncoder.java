// Stand-in for Firebase encoders' object encoder (compile-only: nothing in the app starts it)
package app.descriptor;

public interface ObjectEncoder {
    void encode(Object value, Object context);
}
