/*
 * Registers a BackCallback with the dispatcher at default priority, so it receives back events.
 */
package app.scan;

import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackRegistrar {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback cb) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, cb);
    }
}
