// Stand-in for Firebase encoders' protobuf field annotation value (compile-only: nothing in the app starts it)
package app.textscan;

public class TextScanner {
    public final int tag;

    public TextScanner(int tag) {
        this.tag = tag;
    }
}
