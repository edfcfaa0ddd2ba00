// Stand-in for AndroidX core's typeface builder (compile-only: nothing in the app starts it)
package typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import fonts.FontResult;

public class TypefaceBuilder {
    public static final TypefaceBuilder IMPL = new TypefaceBuilder();

    /** Builds the typeface from the first font's file; null when it cannot be read. */
    public Typeface build(Context context, FontResult[] fonts, int style) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            return new Typeface.Builder(pfd.getFileDescriptor()).build();
        } catch (Exception e) {
            return null;
        }
    }
}
