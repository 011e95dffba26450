// Stand-in for the maker's feedback library (AppticsFeedback), written from the app's calls:
// Kotlin calls AppticsFeedback.x(..), Java AppticsFeedback.INSTANCE.x(..) or the static form.
// The shake-for-feedback switch is kept and read back (AnalyticsFragmentPlugin, LoginActivity);
// feedback is not sent anywhere and no feedback screen exists, so those calls only log.
package com.zoho.apptics.feedback;

import android.app.Activity;
import android.util.Log;

public final class AppticsFeedback {
    public static final AppticsFeedback INSTANCE = new AppticsFeedback();
    private static boolean shakeForFeedback;
    private static float shakeThreshold;
    private static int shakeCount;

    /** The kind of message passed to sendFeedback. */
    public enum Type {
        FEEDBACK
    }

    private AppticsFeedback() {
    }

    public static void setShakeDetectionParams(float threshold, int count) {
        shakeThreshold = threshold;
        shakeCount = count;
    }

    public static boolean isShakeForFeedbackEnabled() {
        return shakeForFeedback;
    }

    public static void enableShakeForFeedback() {
        shakeForFeedback = true;
    }

    public static void disableShakeForFeedback() {
        shakeForFeedback = false;
    }

    public static void openFeedback(Activity activity) {
        Log.i("AppticsFeedback", "feedback screen requested; none in this build");
    }

    public static void sendFeedback(Type type, String message, boolean option1, boolean option2, Object attachment) {
        Log.i("AppticsFeedback", type + ": " + message);
    }

    public static void sendFeedback(Type type, String message, boolean option1, boolean option2, Object attachment,
                                    boolean option3) {
        sendFeedback(type, message, option1, option2, attachment);
    }
}
