// Stand-in for the maker's app-lock library (AppLockListener), written from the app's two
// implementations (commonsetting SettingUtil.setApplock, SliderBaseActivity): the callbacks the
// lock would report. The app-lock stand-in never sets a passcode, so it never calls them.
package com.zoho.applock;

public interface AppLockListener {
    void fingerprintOn();

    void fingerprintOff();

    void passcodeOn();

    void passcodeChange();

    void passcodeOff();

    void passcodeOnboardOn();

    void successAttempt(int totalSuccessAttempts);

    void forgotPin(int totalFailedAttempts);

    void maxAttemptsReached(int totalFailedAttempts);

    void onAutoUnlocked();

    void durationStatus(int duration);
}
