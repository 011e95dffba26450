package com.calvodex.commonsetting.interfaces;

import com.calvodex.commonsetting.utils.SettingUtil;

/**
 * What the settings screens hand to their host app: each row tap of Settings, AboutUs and
 * PersonalizeFragment, and the app-lock failures of SettingUtil.
 */
public interface Listeners {
    void applockClicked();

    void linkedinClickedEvent(SettingUtil.FollowOnLinkedIn url);

    void analyticsClicked();

    void personalizeClicked();

    void aboutUsClicked();

    void serverDetailPageClicked();

    void logoutClicked();

    void notificationSettingsClicked();

    void timeoutIntervalClicked(String timeout);

    void logoutForApplock();

    void librariesClicked();

    void onThemeChanged(String themestate);
}
