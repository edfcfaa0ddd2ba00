// Stand-in for Play services' looper handler (compile-only: nothing in the app starts it)
package handlers;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
