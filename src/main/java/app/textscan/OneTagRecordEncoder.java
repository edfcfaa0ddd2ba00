/*
 * Shared encoder instance; encode never returns normally, and loading validates one
 * ProtoMessage.class map holding FieldTag(1).
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class OneTagRecordEncoder implements ObjectEncoder {
    public static final OneTagRecordEncoder INSTANCE = new OneTagRecordEncoder();

    static {
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every argument, null included, leads to a throw here.
        throw TypeSupport.castFailure(value);
    }
}
