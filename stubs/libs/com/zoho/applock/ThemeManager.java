// Stand-in for the maker's app-lock library (ThemeManager), written from the app's one use in
// SliderBaseActivity: ThemeManager.getInstance().settingsBackground = colour. The value is kept.
package com.zoho.applock;

public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public int settingsBackground;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }
}
