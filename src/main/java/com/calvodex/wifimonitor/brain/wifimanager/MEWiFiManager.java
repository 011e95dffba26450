package com.calvodex.wifimonitor.brain.wifimanager;

import android.content.Context;
import android.database.Cursor;

import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns Wi-Fi scan results into what the analyzer graphs draw: channel numbers, the user's
 * settings (aliases, hidden access points) applied, and the per-band maps of SSID to its access
 * points, strongest first.
 */
public class MEWiFiManager {

    /**
     * The channel of a centre frequency: 2412–2472 MHz are channels 1–13, 2484 MHz is 14, and
     * 5 GHz channels are (f − 5000) / 5, e.g. 5180 MHz is 36. Anything else gives -1.
     */
    public static int getChannelForMHzFrequency(int frequencyMHz) {
        if (frequencyMHz == 2484) return 14;
        if (frequencyMHz >= 2412 && frequencyMHz <= 2472) return (frequencyMHz - 2407) / 5;
        if (frequencyMHz >= 5000 && frequencyMHz <= 5900) return (frequencyMHz - 5000) / 5;
        return -1;
    }

    /**
     * Applies the stored settings to a scan map (SSID to access points): sets each access point's
     * alias and drops those marked "show me not", and SSIDs left without access points.
     */
    public static HashMap<String, ArrayList<WifiPoT>> processScanResultAsPerUserSettings(Context context, HashMap<String, ArrayList<WifiPoT>> mapWifiPoT) {
        if (mapWifiPoT == null) return null;
        HashMap<String, WifiCustomSettings> settings = new HashMap<>();
        Cursor cursor = MEPersistenceHandler.getInstance(context).getListOfWifiCustomSettings();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                WifiCustomSettings s = WifiCustomSettings.convertCursorToWifiCustomSettings(cursor);
                if (s != null && s.validate()) settings.put(s.getSsid() + "_" + s.getBssid(), s);
            }
            cursor.close();
        }
        HashMap<String, ArrayList<WifiPoT>> result = new HashMap<>();
        for (Map.Entry<String, ArrayList<WifiPoT>> entry : mapWifiPoT.entrySet()) {
            if (entry.getValue() == null) continue;
            ArrayList<WifiPoT> kept = new ArrayList<>();
            for (WifiPoT pot : entry.getValue()) {
                if (pot == null) continue;
                WifiCustomSettings s = settings.get((pot.getSsid() == null ? "" : pot.getSsid()) + "_" + pot.getBssid());
                if (s != null && s.isShowMeNot()) continue;
                pot.setAlias(s != null && s.getAlias().length() > 0 ? s.getAlias() : null);
                kept.add(pot);
            }
            if (!kept.isEmpty()) result.put(entry.getKey(), kept);
        }
        return result;
    }

    /** All access points of a map in one list. */
    public static ArrayList<WifiPoT> convertMapToArray(HashMap<String, ArrayList<WifiPoT>> mapWifiPoT) {
        ArrayList<WifiPoT> array = new ArrayList<>();
        if (mapWifiPoT == null) return array;
        for (ArrayList<WifiPoT> list : mapWifiPoT.values()) {
            if (list == null) continue;
            for (WifiPoT pot : list) {
                if (pot != null) array.add(pot);
            }
        }
        return array;
    }

    /**
     * Groups the access points of one band (is24GHz, else 5 GHz) by SSID, each list strongest
     * signal first; with best only the strongest access point of each SSID is kept.
     */
    public static HashMap<String, ArrayList<WifiPoT>> processWifiStatsIntoMap(ArrayList<WifiPoT> arrayWifiPoT, boolean is24GHz, boolean best) {
        HashMap<String, ArrayList<WifiPoT>> map = new HashMap<>();
        if (arrayWifiPoT == null) return map;
        for (WifiPoT pot : arrayWifiPoT) {
            if (pot == null) continue;
            int channel = getChannelForMHzFrequency(pot.getFrequencyMHz());
            if (channel < 0 || MEWiFiUtility.isChannel24GHz(channel) != is24GHz) continue;
            String key = pot.getSsid() == null ? "" : pot.getSsid();
            ArrayList<WifiPoT> list = map.get(key);
            if (list == null) {
                list = new ArrayList<>();
                map.put(key, list);
            }
            list.add(pot);
        }
        for (ArrayList<WifiPoT> list : map.values()) {
            Collections.sort(list, (a, b) -> Long.compare(b.getSignalLeveldBm(), a.getSignalLeveldBm()));
            if (best && list.size() > 1) list.subList(1, list.size()).clear();
        }
        return map;
    }
}
