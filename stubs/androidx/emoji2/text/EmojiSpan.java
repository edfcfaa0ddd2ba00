// Stand-in for AndroidX emoji2's emoji span (compile-only: nothing in the app starts it)
package androidx.emoji2.text;

public class EmojiSpan {
}
