// Stand-in for Firebase encoders' protobuf field tag (compile-only: nothing in the app starts it)
package app.textscan;

public final class FieldTag extends TextScanner {
    public FieldTag(int tag) {
        super(tag);
    }
}
