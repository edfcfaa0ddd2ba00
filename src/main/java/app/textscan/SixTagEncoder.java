/*
 * Shared encoder whose encode always throws; loading the class validates a six-layer map nest
 * keyed by ProtoMessage.class.
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class SixTagEncoder implements ObjectEncoder {
    public static final SixTagEncoder INSTANCE = new SixTagEncoder();

    static {
        // Builds from FieldTag(1) outward, passing 2 through 6 to createFromMap between
        // singleClassMap layers. This runs after INSTANCE is created, and a throw aborts class
        // initialization.
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw TypeSupport.castFailure(value);
    }
}
