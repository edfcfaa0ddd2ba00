// Stand-in for AndroidX core's typeface callback (compile-only: nothing in the app starts it)
package app.fonts;

import android.graphics.Typeface;

public interface TypefaceTarget {
    void applyTypeface(Typeface typeface);
}
