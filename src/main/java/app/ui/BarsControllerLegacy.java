/*
 * Turns the light flag of the status bars or the navigation bars on or off by rewriting the decor
 * view's system UI visibility, and keeps every other flag.
 */
package app.ui;

import android.view.View;
import android.view.Window;

import app.textscan.BarsAppearanceController;

/** Before API 30: through the decor view's system UI flags. */
public final class BarsControllerLegacy implements BarsAppearanceController {
    public final Window window;

    public BarsControllerLegacy(Window window) {
        this.window = window;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        set(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        set(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    @SuppressWarnings("deprecation")
    private void set(int flag, boolean on) {
        View decor = window.getDecorView();
        // The current flags are read first, so OR sets and AND-NOT clears only this one flag.
        // Writing the flag alone would wipe every other flag already set.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
