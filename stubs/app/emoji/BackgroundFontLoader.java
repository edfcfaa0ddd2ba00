// Stand-in for AndroidX emoji2's background initializer (compile-only: nothing in the app starts it)
package app.emoji;

import android.content.Context;

public class BackgroundFontLoader {
    public Context context;
}
