/*
 * Shared encoder whose encode always throws; class loading validates one ProtoMessage-keyed map
 * around FieldTag(1).
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class OneTagEncoder implements ObjectEncoder {
    public static final OneTagEncoder INSTANCE = new OneTagEncoder();

    static {
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Throws whatever castFailure builds from value, for every input.
        throw TypeSupport.castFailure(value);
    }
}
