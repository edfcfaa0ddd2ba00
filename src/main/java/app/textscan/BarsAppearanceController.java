package app.textscan;

/**
 * Light (dark icons) or dark (light icons) appearance of the status and navigation bars.
 */
public interface BarsAppearanceController {
    void setLightStatusBars(boolean light);

    void setLightNavigationBars(boolean light);
}
