// Stand-in for AndroidX emoji2's font metadata reader (compile-only: nothing in the app starts it)
package app.textscan;

import java.nio.ByteBuffer;

public final class MetadataReader {
    /** Returns a read-only view of the font data as its metadata. */
    public static ByteBuffer read(ByteBuffer buffer) {
        return buffer.asReadOnlyBuffer();
    }
}
