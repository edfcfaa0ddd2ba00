package windowing;

import android.view.View;

import java.lang.reflect.Field;

public abstract class ViewHelper {
    /** View's attach info, looked up once when the class loads; null where the platform lacks it. */
    public static final Field field = find();

    private static Field find() {
        try {
            Field f = View.class.getDeclaredField("mAttachInfo");
            f.setAccessible(true);
            return f;
        } catch (Exception e) {
            return null;
        }
    }
}
