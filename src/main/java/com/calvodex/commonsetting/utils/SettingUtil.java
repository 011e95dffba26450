/*
 * Keeps app-wide settings state and shared helpers in one enum singleton. Every field is public
 * and mutable, so any caller reading or writing through INSTANCE sees the same values.
 * setZAnalytics starts Apptics and pushes the current rating, shake and theme fields into it, so
 * those fields must be set before it runs. The app-lock methods must run in order: setApplock
 * builds the listener, initAppLockInstance hands that listener to AppLock, and only then can
 * startAppLockActivity or clearAppLockData use appLockInstance. OpenLinkInBrowser shows a toast
 * for a blank URL, opens a Custom Tab otherwise, and falls back to DynamicWebViewActivity if that
 * fails.
 */
package com.calvodex.commonsetting.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.calvodex.commonsetting.DynamicWebViewActivity;
import com.calvodex.commonsetting.R;
import com.calvodex.commonsetting.interfaces.Listeners;
import com.calvodex.commonsetting.interfaces.PrivacyListener;
import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.apptics.common.Apptics;
import com.zoho.apptics.common.AppticsSettings;
import com.zoho.apptics.feedback.AppticsFeedback;
import com.zoho.apptics.rateus.AppticsInAppRatings;

/**
 * A single-constant enum, so INSTANCE is the only object and its state lives for the whole
 * process.
 */
public enum SettingUtil {
    INSTANCE;
    public String appname;
    public Application application;
    public Activity activity = null;
    /**
     * Status of Capture Screenshot.
     **/
    public Boolean screenshotstatus = true;

    /**
     * To know whether ScreenShot status is changed or not.
     **/
    public Boolean screenshotstatuschanged = false;

    /**
     * Initial Time out value
     */
    public Integer timeoutValueforAPM = 30;

    /**
     * Interface to implement app listeners
     */
    public Listeners listeners;

    /**
     * Listener to implement APP Lock Listeners
     */
    public AppLockListener appLockListener;

    /**
     * AppLock Instance Object
     */
    public AppLock appLockInstance;

    /**
     * Used to store Darkmode usage
     */
    public Boolean darkmode;

    /**
     * Theme used for the App
     */
    public Resources.Theme theme;

    public PrivacyListener privacyListener;
    public boolean isDarkMode = false;

    /**
     * Flag to ask logout confirmation while logging out user
     */
    public boolean askConfirmationWhileLogout = false;
    public boolean askToEnableApplockWhileLogout = true;
    public FollowOnLinkedIn linkedInBannerState = FollowOnLinkedIn.MINI;
    public String appVersion = null;
    public Boolean isPersonaliseViewEnabled = false;
    public Boolean isPushNotificationsViewEnabled = false;
    /**
     * Read only inside setZAnalytics, so a change made after that call is not passed on by this
     * code.
     */
    public int daysBeforeShowingRatingPopupAgain = 10;
    public Boolean forceDisableGoogleRatingPopup = false;
    /**
     * Passed with shakeThreshold to AppticsFeedback.setShakeDetectionParams during setZAnalytics.
     */
    public int shakeCount = 2;
    public float shakeThreshold = 2f;
    /**
     * Both theme resources are applied to AppticsSettings in setZAnalytics and cannot be changed,
     * because they are final.
     */
    private final int feedbackActivityTheme = R.style.AppticsFeedbackTheme;
    private final int feedbackPopupDialogTheme = R.style.AppticsPopupTheme;

    // follow on linkedin banner visibility state
    // NONE: Don't show
    // MINI: show only small banner
    // BANNER: show big banner
    public enum FollowOnLinkedIn {
        NONE, MINI, BANNER;
    }

    /**
     * Apptics Library Setup
     */

    public void setZAnalytics(Application appObject, Boolean isTitleBarColorLight) {
        Apptics.setResetOnDCSwitch(true);
        Apptics.INSTANCE.init(appObject);

        // The Play Core rating alert is turned on only when the package name does not end in
        // ".dev" and the force-disable flag is false. For example, "com.example.app.dev" skips it,
        // and "com.example.app" gets it. Because the flag is a Boolean, it must not be null, or
        // unboxing throws.
        if (!appObject.getPackageName().endsWith(".dev") && !forceDisableGoogleRatingPopup) {
            AppticsInAppRatings.INSTANCE.setShowAndroidPlayCoreAlertOnFulFillingCriteria(true);
        }

        AppticsInAppRatings.INSTANCE.setDaysBeforeShowingPopupAgain(daysBeforeShowingRatingPopupAgain);

        AppticsFeedback.setShakeDetectionParams(shakeThreshold, shakeCount);
        AppticsSettings.INSTANCE.setThemeRes(feedbackActivityTheme);
        AppticsSettings.INSTANCE.setPopupThemeRes(feedbackPopupDialogTheme);
        // The one-argument overload below passes false here.
        AppticsSettings.INSTANCE.setStatusBarAppearance(isTitleBarColorLight);
    }

    public void setZAnalytics(Application appObject){
        setZAnalytics(appObject,false);
    }

    /**
     * The url must not be null, because trim() is called on it. A value of only spaces, such as "
     * ", trims to empty and gets the toast.
     */
    public static void OpenLinkInBrowser(Context context, String url) {
        if (url.trim().isEmpty()) {
            Toast.makeText(context, context.getString(R.string.no_url_found), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The toolbar colour comes from the theme_status_bar colour resource, resolved
                // against this context.
                int colorInt = context.getColor(R.color.theme_status_bar);
                CustomTabColorSchemeParams defaultColors = new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(colorInt)
                        .build();

                CustomTabsIntent intentBuilder = new CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setDefaultColorSchemeParams(defaultColors)
                        .build();
                // Any exception thrown while building or launching the tab, such as
                // ActivityNotFoundException when nothing can handle the intent, moves control to
                // the catch block.
                intentBuilder.launchUrl(context, Uri.parse(url));
            } catch (Exception e) {
                // Fall back to the in-app web view when custom tabs can't be launched
                Intent intent = new Intent(context, DynamicWebViewActivity.class);
                // The URL is passed under the "URL_str" key. Changing that key here alone would
                // break the hand-off to the web view screen.
                intent.putExtra("URL_str", url);
                context.startActivity(intent);
            }
        }
    }

    /* Apps - Applock Set up */
    public void setApplock() {
        listeners = INSTANCE.listeners;
        // The callbacks capture the listeners field. Only forgotPin and maxAttemptsReached act;
        // the rest do nothing. This must run before initAppLockInstance, which reads
        // appLockListener at that moment.
        appLockListener = new AppLockListener() {
            @Override
            public void fingerprintOn() {

            }

            @Override
            public void fingerprintOff() {

            }

            @Override
            public void passcodeOn() {

            }

            @Override
            public void passcodeChange() {

            }

            @Override
            public void passcodeOff() {

            }

            @Override
            public void passcodeOnboardOn() {

            }

            @Override
            public void successAttempt(int totalAttemptsSuccess) {

            }

            @Override
            public void forgotPin(int totalFailedAttemptsfprgot) {
                // Both the forgotten-PIN and max-attempt paths log the user out through listeners,
                // so listeners must be set before either can fire.
                listeners.logoutForApplock();
            }

            @Override
            public void maxAttemptsReached(int totalFailedAttempts) {
                listeners.logoutForApplock();
            }

            @Override
            public void onAutoUnlocked() {

            }

            @Override
            public void durationStatus(int duration) {

            }
        };
    }

    public void startAppLockActivity(AppCompatActivity activity) {
        // appLockInstance stays null until initAppLockInstance has run.
        appLockInstance.startSettingsActivity(activity);
    }

    public void clearAppLockData() {
        // Clears the stored lock data first, then the per-user sign-out state, using the same
        // instance.
        appLockInstance.clearAllAppLockData();
        appLockInstance.clearAppLockForUserSignOut();
    }

    public void initAppLockInstance(final Application application, int inCorrectTimes) {
        // inCorrectTimes is passed straight to AppLock.getInstance together with the listener
        // currently held.
        appLockInstance = AppLock.getInstance(application, appLockListener, new AppLockThemeUtilPlugin(), inCorrectTimes);
    }

    public static void OpenLinkedIn(Context context) {
        // Delegates to UrlUtil, which owns the LinkedIn link handling.
        UrlUtil.INSTANCE.linkedinClicked(context);
    }

    @Deprecated
    public void updateUIMode(Activity activity) {
        // The night bits are masked out of uiMode and compared. For example, uiMode 0x21 & 0x30
        // gives 0x20, which equals UI_MODE_NIGHT_YES, so the result is true; 0x11 gives 0x10, so
        // the result is false.
        isDarkMode = (activity.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES;
    }


}
