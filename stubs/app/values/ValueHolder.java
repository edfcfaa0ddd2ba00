// Stand-in for Firebase encoders' protobuf field annotation value (compile-only: nothing in the app starts it)
package app.values;

public final class ValueHolder {
    public final int tag;

    public ValueHolder(int tag) {
        this.tag = tag;
    }
}
