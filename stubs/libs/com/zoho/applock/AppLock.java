// Stand-in for the maker's app-lock library (AppLock), written from the app's calls
// (commonsetting SettingUtil and Settings, opm SliderBaseActivity, Settings, HomeFragment,
// UserProfile): getInstance(app, listener, theme, value) keeps what it is given, getStatus()
// reads the lock state back (-1: no passcode set, 0: off, 1: on). No passcode is set here and
// the app is never locked; the settings screen only says so.
package com.zoho.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

public final class AppLock {
    public static final int STATUS_NOT_SET = -1;
    private static AppLock instance;
    private static int status = STATUS_NOT_SET;

    private AppLockListener listener;
    private AppLockThemeManager themeManager;
    private int value;

    private AppLock() {
    }

    public static synchronized AppLock getInstance(Application application, AppLockListener listener,
                                                   AppLockThemeManager themeManager, int value) {
        if (instance == null) {
            instance = new AppLock();
        }
        instance.listener = listener;
        instance.themeManager = themeManager;
        instance.value = value;
        AppLockUtil.setAppContext(application);
        return instance;
    }

    static void clearStatus() {
        status = STATUS_NOT_SET;
    }

    public int getStatus() {
        return status;
    }

    public void startSettingsActivity(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("App lock")
                .setMessage("No passcode is set.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void clearAllAppLockData() {
        clearStatus();
    }

    public void clearAppLockForUserSignOut() {
        clearStatus();
    }
}
