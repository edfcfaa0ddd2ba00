/*
 * Provides a shared INSTANCE whose encode never returns normally; loading also checks a two-deep
 * ProtoMessage map nest.
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class TwoTagItemEncoder implements ObjectEncoder {
    public static final TwoTagItemEncoder INSTANCE = new TwoTagItemEncoder();

    static {
        // FieldTag(1) is innermost, and 2 is passed to the outer layer.
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)), 2)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw TypeSupport.castFailure(value);
    }
}
