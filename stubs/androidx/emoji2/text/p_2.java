// Stand-in for AndroidX emoji2's internal EmojiCompat config (compile-only: nothing in the app starts it)
package androidx.emoji2.text;

public class p_2 {
    public o_2 a;
}
