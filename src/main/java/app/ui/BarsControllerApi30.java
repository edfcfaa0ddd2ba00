/*
 * Turns the light appearance of the status bars and the navigation bars on or off through the
 * window's insets controller.
 */
package app.ui;

import android.view.Window;
import android.view.WindowInsetsController;

import app.textscan.BarsAppearanceController;

/** API 30+: through the window's insets controller. */
public final class BarsControllerApi30 implements BarsAppearanceController {
    public final Window window;

    public BarsControllerApi30(Window window) {
        this.window = window;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        set(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        set(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }

    private void set(int mask, boolean on) {
        // The second argument is the mask of bits to change, so the value mask sets the bit and 0
        // clears it. For example, light=false on the status bars writes 0 under
        // APPEARANCE_LIGHT_STATUS_BARS and leaves the other appearance bits as they are.
        window.getInsetsController().setSystemBarsAppearance(on ? mask : 0, mask);
    }
}
