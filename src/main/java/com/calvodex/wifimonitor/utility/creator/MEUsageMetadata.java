package com.calvodex.wifimonitor.utility.creator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Facts about the analyzer's environment kept with its usage counts: the number of networks in the
 * last scan.
 */
public class MEUsageMetadata {
    private static MEUsageMetadata instance;
    private final SharedPreferences preferences;

    private MEUsageMetadata(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.usage", Context.MODE_PRIVATE);
    }

    public static synchronized MEUsageMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new MEUsageMetadata(context);
        }
        return instance;
    }

    public void setNumOfNetworks(int numOfNetworks) {
        preferences.edit().putInt("num_of_networks", numOfNetworks).apply();
    }
}
