/*
 * Exposes a shared encoder whose encode never returns normally, and at class load validates one
 * map structure keyed by ProtoMessage.class.
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class FiveTagEncoder implements ObjectEncoder {
    public static final FiveTagEncoder INSTANCE = new FiveTagEncoder();

    static {
        // Static order puts this after INSTANCE. FieldTag(1) is wrapped in five singleClassMap
        // layers, with 2 to 5 passed between them, and a throw here fails class initialization.
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw TypeSupport.castFailure(value);
    }
}
