// Stand-in for AndroidX emoji2's default config factory (compile-only: nothing in the app starts it)
package app.textscan;

import android.content.Context;

import androidx.emoji2.text.EmojiCompatConfig;

public final class EmojiConfigFactory {
    /** No emoji font provider is installed here, so there is no config (null). */
    public static EmojiCompatConfig create(Context context) {
        return null;
    }
}
