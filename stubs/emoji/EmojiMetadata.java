// Stand-in for AndroidX emoji2's metadata repo (compile-only: nothing in the app starts it)
package emoji;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

public final class EmojiMetadata {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public EmojiMetadata(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
