// Stand-in for AndroidX emoji2's EmojiCompat config (compile-only: nothing in the app starts it)
package androidx.emoji2.text;

public class EmojiCompatConfig {
    public FontRequestMetadataLoader metadataLoader;
}
