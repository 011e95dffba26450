// Stand-in for the maker's remote-config library (AppticsRemoteConfig), written from the app's
// calls: AppticsRemoteConfig.INSTANCE.fetchValue(key, flag) (AlarmDetailsFragment) and the
// Kotlin AppticsRemoteConfig.fetchValues(hashMapOf(key to null)) { values -> } (HomeViewModel).
// There is no config server: every key answers "no value" (null), so the app's defaults apply.
package com.zoho.apptics.remoteconfig;

import java.util.HashMap;

public final class AppticsRemoteConfig {
    public static final AppticsRemoteConfig INSTANCE = new AppticsRemoteConfig();

    /** Receives the requested keys, each mapped to its value (null: no value). */
    public interface ValuesCallback {
        void onValues(HashMap<String, String> values);
    }

    private AppticsRemoteConfig() {
    }

    public static String fetchValue(String key, boolean flag) {
        return null;
    }

    public static void fetchValues(HashMap<String, String> keysWithDefaults, ValuesCallback callback) {
        HashMap<String, String> values = new HashMap<>();
        for (String key : keysWithDefaults.keySet()) {
            values.put(key, null);
        }
        callback.onValues(values);
    }
}
