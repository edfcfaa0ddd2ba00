// Stand-in for AndroidX profileinstaller's async handler helper (compile-only: nothing in the app starts it)
package app.tasks;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
