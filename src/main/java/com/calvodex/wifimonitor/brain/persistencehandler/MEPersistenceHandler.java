package com.calvodex.wifimonitor.brain.persistencehandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;

/**
 * The analyzer's store (SQLite, one per process): the per-access-point settings (alias, "show me
 * not") that the settings screen edits and MEWiFiManager applies to every scan.
 */
public class MEPersistenceHandler extends SQLiteOpenHelper {
    private static final String DB_NAME = "wifimonitor.db";
    private static final String TABLE_SETTINGS = "wifi_custom_settings";
    private static MEPersistenceHandler instance;

    private MEPersistenceHandler(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized MEPersistenceHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MEPersistenceHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SETTINGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT NOT NULL,"
                + " bssid TEXT NOT NULL, alias TEXT, show_me_not INTEGER NOT NULL DEFAULT 0, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every stored setting; the caller closes the cursor. */
    public Cursor getListOfWifiCustomSettings() {
        return getReadableDatabase().query(TABLE_SETTINGS, null, null, null, null, null, "ssid, bssid");
    }

    /** Inserts a setting; returns its row id, or -1. */
    public long persistWifiCustomSettings(WifiCustomSettings settings) {
        return getWritableDatabase().insert(TABLE_SETTINGS, null, values(settings));
    }

    /** Updates the stored setting of the same SSID and BSSID; returns the rows changed (0 = none stored). */
    public int updateWifiCustomSettings(WifiCustomSettings settings) {
        return getWritableDatabase().update(TABLE_SETTINGS, values(settings), "ssid = ? AND bssid = ?",
                new String[]{nonNull(settings.getSsid()), nonNull(settings.getBssid())});
    }

    private static ContentValues values(WifiCustomSettings settings) {
        ContentValues values = new ContentValues();
        values.put("ssid", nonNull(settings.getSsid()));
        values.put("bssid", nonNull(settings.getBssid()));
        values.put("alias", nonNull(settings.getAlias()));
        values.put("show_me_not", settings.isShowMeNot() ? 1 : 0);
        values.put("date", settings.getDate() != null ? settings.getDate().getTime() : System.currentTimeMillis());
        return values;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
