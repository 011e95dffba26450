package com.calvodex.commonsetting.utils;

import com.zoho.applock.AppLockThemeManager;

/**
 * Theme of the app-lock screens when SettingUtil.initAppLockInstance sets the lock up; it keeps
 * the library's default colours.
 */
public class AppLockThemeUtilPlugin extends AppLockThemeManager {
}
