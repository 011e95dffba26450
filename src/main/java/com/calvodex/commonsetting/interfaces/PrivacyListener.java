package com.calvodex.commonsetting.interfaces;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Switch taps of the privacy screen (AnalyticsFragmentPlugin), handed to the host app after the
 * new state is stored.
 */
public interface PrivacyListener {
    void screenshotClicked(SwitchMaterial switchMaterial);

    void shakeToReportClicked();

    void shareReportClicked();

    void crashReportClicked();
}
