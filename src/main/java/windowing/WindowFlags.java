package windowing;

import android.view.View;

import app.ui.Callback;

public abstract class WindowFlags {
    /** Hands the view's window insets to the callback. */
    public static void attach(View view, Callback callback) {
        view.setOnApplyWindowInsetsListener(callback::onApplyWindowInsets);
    }
}
