package app.ui;

import android.view.View;
import android.view.WindowInsets;

/**
 * Receives a view's window insets; by default they pass unchanged.
 */
public interface Callback {
    default WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return insets;
    }
}
