// Stand-in for the maker's app-lock library (AppLockUtil), written from the app's calls:
// setAppContext(ctx) and the context field read back (OPMDelegate, MonitorTabDetails, UIUtil,
// BarChart, NetworkGraphBottomSheet), and clearAllAppLockSettings()/clearAppLockData() on
// logout. No passcode is ever set, so clearing leaves the lock in its "not set" state.
package com.zoho.applock;

import android.content.Context;

public final class AppLockUtil {
    /** The application context last given through setAppContext or AppLock.getInstance. */
    public static Context context;

    private AppLockUtil() {
    }

    public static void setAppContext(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static void clearAllAppLockSettings() {
        AppLock.clearStatus();
    }

    public static void clearAppLockData() {
        AppLock.clearStatus();
    }
}
