// Stand-in for the maker's analytics library (AppticsEvents), written from the app's calls:
// Kotlin calls AppticsEvents.addEvent(...), Java calls AppticsEvents.INSTANCE.addEvent(...).
// It sends nothing anywhere and keeps nothing, since the app never reads events back.
package com.zoho.apptics.analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public final class AppticsEvents {
    public static final AppticsEvents INSTANCE = new AppticsEvents();

    private AppticsEvents() {
    }

    public static void addEvent(String event) {
        Log.d("AppticsEvents", event);
    }

    public static void addEvent(String event, JSONObject properties) {
        Log.d("AppticsEvents", event + " " + properties);
    }

    public static void addEvent(String event, Map<String, ?> properties) {
        Log.d("AppticsEvents", event + " " + properties);
    }

    public static void addEvent(String event, String group) {
        Log.d("AppticsEvents", group + "/" + event);
    }

    public static void addEvent(String event, String group, Map<String, ?> properties) {
        Log.d("AppticsEvents", group + "/" + event + " " + properties);
    }
}
