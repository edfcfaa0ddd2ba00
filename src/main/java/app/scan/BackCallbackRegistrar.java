package app.scan;

import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackRegistrar {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback cb) {
        // Priority 0 is the default priority for back callbacks.
        dispatcher.registerOnBackInvokedCallback(0, cb);
    }
}
