/*
 * Static wrappers that forward named events, optionally with a group and string values, to the
 * AppticsEvents analytics API, catching any exception and logging its message at debug level so
 * exceptions from tracking do not reach callers.
 */
package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.util.Log;

import com.zoho.apptics.analytics.AppticsEvents;

import java.util.HashMap;

public class ZAnalyticsEventsUtils {


    public static final String EVENT_GROUP_DEBUG = "debug_events";

    public static void addEvent(String eventName){
        try {
            AppticsEvents.INSTANCE.addEvent(eventName);
        } catch (Exception e) {
            // String.valueOf turns a null message into the text null, so Log.d always gets a
            // string.
            Log.d("Exception",String.valueOf(e.getLocalizedMessage()));
        }
    }

    public static void addEvent(String eventName, String eventGroup){
        try {
            AppticsEvents.INSTANCE.addEvent(eventName, eventGroup);
        } catch (Exception e) {
            Log.d("Exception", String.valueOf(e.getLocalizedMessage()));
        }
    }

    public static void addEvent(String eventName, String eventGroup, HashMap<String, String> valueMap){
        try {
            AppticsEvents.INSTANCE.addEvent(eventName, eventGroup, valueMap);
        }
        catch (Exception e) {
            Log.d("Exception", String.valueOf(e.getLocalizedMessage()));
        }
    }

    public static void addDebugEvent(String debugEventName, HashMap<String, String> valueMap){
        try {
            // Two events are recorded: the bare name, then the same name in the debug group
            // carrying valueMap.
            AppticsEvents.INSTANCE.addEvent(debugEventName);
            AppticsEvents.INSTANCE.addEvent(debugEventName, EVENT_GROUP_DEBUG, valueMap);
        } catch (Exception e) {
            Log.d("Exception", String.valueOf(e.getLocalizedMessage()));
        }
    }


    public static void setNonFatalException(Throwable obj) {

    }

    public static void showLastSessionCrashDialog(Activity activity, int appPackgeName) {


    }

}
