// Stand-in for the maker's analytics library (AppticsSettings), written from the app's calls:
// Kotlin reads and writes AppticsSettings.trackingStatus (AppticsSettingsUtil), Java calls
// AppticsSettings.INSTANCE.setThemeRes/setPopupThemeRes/setStatusBarAppearance (SettingUtil).
// The values are kept in memory and read back; no consent has been given until the app sets one.
package com.zoho.apptics.common;

public final class AppticsSettings {
    public static final AppticsSettings INSTANCE = new AppticsSettings();

    /** Read and written by the app as a Kotlin property. */
    public static AppticsTrackingState trackingStatus = AppticsTrackingState.NO_TRACKING;
    private static int themeRes;
    private static int popupThemeRes;
    private static Boolean statusBarLight;

    private AppticsSettings() {
    }

    public static void setThemeRes(int res) {
        themeRes = res;
    }

    public static void setPopupThemeRes(int res) {
        popupThemeRes = res;
    }

    public static void setStatusBarAppearance(Boolean isLight) {
        statusBarLight = isLight;
    }
}
