// Stand-in for the maker's remote-config library (AppticsRemoteConfig), written from the app's
// calls: AppticsRemoteConfig.INSTANCE.fetchValue(key, flag) (AlarmDetailsFragment) and the
// Kotlin AppticsRemoteConfig.fetchValues(hashMapOf(key to null)) { values -> } (HomeViewModel).
// There is no config console: the values configured for the app are read, at each fetch, from
// remoteconfig.json beside the server stand-in's data (system property stubserver.data, else
// stubs/server/data); a value that is a JSON object is handed over as its JSON text. A key nobody
// configured answers "no value" (null), so the app's default applies.
package com.zoho.apptics.remoteconfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public final class AppticsRemoteConfig {
    public static final AppticsRemoteConfig INSTANCE = new AppticsRemoteConfig();

    /** Receives the requested keys, each mapped to its value (null: no value). */
    public interface ValuesCallback {
        void onValues(HashMap<String, String> values);
    }

    private AppticsRemoteConfig() {
    }

    private static JSONObject configured() {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data",
                    "stubs/server/data"), "remoteconfig.json")), StandardCharsets.UTF_8));
        } catch (Exception noFile) {
            return new JSONObject();
        }
    }

    public static String fetchValue(String key, boolean flag) {
        return configured().optString(key, null);
    }

    public static void fetchValues(HashMap<String, String> keysWithDefaults, ValuesCallback callback) {
        JSONObject configured = configured();
        HashMap<String, String> values = new HashMap<>();
        for (String key : keysWithDefaults.keySet()) {
            values.put(key, configured.optString(key, null));
        }
        callback.onValues(values);
    }
}
