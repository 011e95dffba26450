package com.calvodex.wifimonitor.brain.custom_objects;

import android.database.Cursor;

import java.util.Date;

/**
 * The user's settings for one access point (analyzer settings): an alias shown instead of the SSID,
 * and "show me not", which keeps it off the graphs. Stored by MEPersistenceHandler, keyed by SSID
 * and BSSID.
 */
public class WifiCustomSettings {
    private String ssid;
    private String bssid;
    private String alias;
    private boolean showMeNot;
    private Date date;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }

    public String getBssid() { return bssid; }
    public void setBssid(String bssid) { this.bssid = bssid; }

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }

    public boolean isShowMeNot() { return showMeNot; }
    public void setShowMeNot(boolean showMeNot) { this.showMeNot = showMeNot; }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

    /**
     * Needs a BSSID; a null SSID or alias becomes "", so callers can compare them directly.
     */
    public boolean validate() {
        if (ssid == null) ssid = "";
        if (alias == null) alias = "";
        return bssid != null && bssid.length() > 0;
    }

    /** Reads the row the cursor stands on (columns of MEPersistenceHandler's settings table). */
    public static WifiCustomSettings convertCursorToWifiCustomSettings(Cursor cursor) {
        if (cursor == null || cursor.isAfterLast() || cursor.isBeforeFirst()) return null;
        WifiCustomSettings settings = new WifiCustomSettings();
        settings.setSsid(cursor.getString(cursor.getColumnIndexOrThrow("ssid")));
        settings.setBssid(cursor.getString(cursor.getColumnIndexOrThrow("bssid")));
        settings.setAlias(cursor.getString(cursor.getColumnIndexOrThrow("alias")));
        settings.setShowMeNot(cursor.getInt(cursor.getColumnIndexOrThrow("show_me_not")) == 1);
        settings.setDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date"))));
        return settings;
    }
}
