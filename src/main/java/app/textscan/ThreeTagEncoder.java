/*
 * Shared encoder whose encode throws for any value; class loading validates ProtoMessage-keyed
 * maps nested three deep.
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class ThreeTagEncoder implements ObjectEncoder {
    public static final ThreeTagEncoder INSTANCE = new ThreeTagEncoder();

    static {
        // FieldTag(1) is innermost, and createFromMap gets 2, then 3, moving outward.
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw TypeSupport.castFailure(value);
    }
}
