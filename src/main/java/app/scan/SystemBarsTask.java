/*
 * Paints the status bar, navigation bar, window background and web view in one color. It then sets
 * the bar icon look through a controller chosen by API level: the API 30 controller from API 30
 * on, and the legacy one before that.
 */
package app.scan;

import android.os.Build;
import android.view.Window;

import com.bradavio.alldoctopdf.MainActivity;

import app.textscan.BarsAppearanceController;

import app.ui.BarsControllerApi30;
import app.ui.BarsControllerLegacy;

public final class SystemBarsTask implements Runnable {
    public final MainActivity activity;
    public final int color;
    public final boolean dark;

    public SystemBarsTask(MainActivity activity, int color, boolean dark) {
        this.activity = activity;
        this.color = color;
        this.dark = dark;
    }

    @Override
    public final void run() {
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
        activity.getWindow().getDecorView().setBackgroundColor(color);
        // The web view may not exist yet, so its background is set only when it is non-null.
        if (activity.webView != null) activity.webView.setBackgroundColor(color);
        Window window = activity.getWindow();
        BarsAppearanceController controller = Build.VERSION.SDK_INT >= 30
            ? new BarsControllerApi30(window)
            : new BarsControllerLegacy(window);
        // Light bars draw dark icons, so a dark color asks for light icons and the flag is
        // inverted.
        boolean light = !dark;
        controller.setLightStatusBars(light);
        controller.setLightNavigationBars(light);
    }
}
