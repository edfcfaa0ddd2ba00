/*
 * Shared encoder whose encode always throws; loading the class runs validateMapCopy over four
 * nested singleClassMap layers for ProtoMessage.class.
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class FourTagRecordEncoder implements ObjectEncoder {
    public static final FourTagRecordEncoder INSTANCE = new FourTagRecordEncoder();

    static {
        // Runs once per class load, after INSTANCE is set; the layer numbers 2 to 4 wrap
        // FieldTag(1).
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw TypeSupport.castFailure(value);
    }
}
