// Stand-in for the maker's in-app update library (AppticsInAppUpdates), written from the app's
// calls (SliderBaseActivity, LoginActivity). There is no update server here: every check answers
// "no update", so no alert is shown and no update flow is started.
package com.zoho.apptics.appupdates;

import android.app.Activity;

public final class AppticsInAppUpdates {
    public static final AppticsInAppUpdates INSTANCE = new AppticsInAppUpdates();

    private AppticsInAppUpdates() {
    }

    /** No newer version is ever known, so nothing is shown. */
    public static void checkAndShowVersionAlert(Activity activity) {
    }

    /** No update flow is ever started, so there is no result to handle. */
    public static void doOnActivityResult(int requestCode, int resultCode) {
    }
}
