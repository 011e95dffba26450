// Stand-in for the maker's analytics core (Apptics), written from the app's calls in
// commonsetting SettingUtil.setZAnalytics: Apptics.setResetOnDCSwitch(..) and
// Apptics.INSTANCE.init(app). Nothing is sent, so start-up only keeps what it is given.
package com.zoho.apptics.common;

import android.app.Application;

public final class Apptics {
    public static final Apptics INSTANCE = new Apptics();
    private static boolean resetOnDCSwitch;
    private static Application application;

    private Apptics() {
    }

    public static void setResetOnDCSwitch(boolean reset) {
        resetOnDCSwitch = reset;
    }

    public static void init(Application app) {
        application = app;
    }
}
