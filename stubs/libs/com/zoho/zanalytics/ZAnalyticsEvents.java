// Stand-in for the maker's older analytics library (ZAnalyticsEvents), written from the app's
// calls ZAnalyticsEvents.addEvent(ZAEvents.Login.Radius ...) in LoginFragment and
// CustomPagerAdapter. Nothing is sent and nothing is read back, so it only logs the event id.
package com.zoho.zanalytics;

import android.util.Log;

public final class ZAnalyticsEvents {
    private ZAnalyticsEvents() {
    }

    public static void addEvent(ZAEventProtocol event) {
        Log.d("ZAnalyticsEvents", event + " " + event.getValue());
    }
}
