package windowing;

import android.view.Window;

public abstract class WindowFitting {
    /** API 30+: false lets the content draw under the system bars. */
    public static void setDecorFits(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
