// Stand-in for the maker's rating-prompt library (AppticsInAppRatings), written from the app's
// calls (SettingUtil, OPMDelegate): the two settings are kept; no rating prompt is ever shown.
package com.zoho.apptics.rateus;

public final class AppticsInAppRatings {
    public static final AppticsInAppRatings INSTANCE = new AppticsInAppRatings();
    private static boolean showPlayCoreAlert;
    private static int daysBeforeShowingPopupAgain;

    private AppticsInAppRatings() {
    }

    public static void setShowAndroidPlayCoreAlertOnFulFillingCriteria(boolean show) {
        showPlayCoreAlert = show;
    }

    public static void setDaysBeforeShowingPopupAgain(int days) {
        daysBeforeShowingPopupAgain = days;
    }
}
