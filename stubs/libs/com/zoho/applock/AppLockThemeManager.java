// Stand-in for the maker's app-lock library (AppLockThemeManager), written from its subclasses
// (opm AppLockThemeUtil, which overrides getSettingsActionBarTitleColor; commonsetting
// AppLockThemeUtilPlugin): the colours the lock's settings screen is drawn with. Subclasses
// override what they need; 0 means "use the default".
package com.zoho.applock;

public abstract class AppLockThemeManager {
    public int getSettingsActionBarTitleColor() {
        return 0;
    }
}
