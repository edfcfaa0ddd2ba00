/*
 * Provides INSTANCE, whose encode always throws; loading the class also validates a map nest four
 * layers deep keyed by ProtoMessage.class.
 */
package app.textscan;

import app.descriptor.ObjectEncoder;
import app.internal.util.TypeSupport;

public final class FourTagEncoder implements ObjectEncoder {
    public static final FourTagEncoder INSTANCE = new FourTagEncoder();

    static {
        // FieldTag(1) sits innermost, with 2, 3 and 4 passed at the outer layers; any exception
        // aborts class initialization.
        TypeSupport.validateMapCopy(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, TypeSupport.createFromMap(TypeSupport.singleClassMap(ProtoMessage.class, new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw TypeSupport.castFailure(value);
    }
}
