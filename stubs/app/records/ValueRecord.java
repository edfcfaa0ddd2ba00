// Stand-in for Firebase encoders' protobuf field annotation value (compile-only: nothing in the app starts it)
package app.records;

public final class ValueRecord {
    public final int tag;

    public ValueRecord(int tag) {
        this.tag = tag;
    }
}
