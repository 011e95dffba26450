package com.calvodex.apm.utils;

import android.content.SharedPreferences;

import com.calvodex.apm.utils.application.preferences.Encryptor;

/**
 * Encrypted entries in a SharedPreferences file, for AppDelegate: the name and the value of each
 * entry are stored encrypted (the cipher is deterministic, so a name encrypts to the same text on
 * every write and read).
 */
public enum PreferencesUtil {
    INSTANCE;

    private final Encryptor encryptor = Encryptor.INSTANCE;

    /** Nothing is written when the cipher fails. */
    public void writeEncryptedValue(SharedPreferences preferences, String key, String value) {
        String name = encryptor.encrypt(key);
        String text = encryptor.encrypt(value);
        if (name != null && text != null) {
            preferences.edit().putString(name.trim(), text).commit();
        }
    }

    /**
     * The decrypted value stored under key, or defaultValue when there is none. All entries are
     * strings, so type is not consulted.
     */
    public String readPreferences(SharedPreferences preferences, String key, String defaultValue, int type) {
        String name = encryptor.encrypt(key);
        String text = name == null ? null : preferences.getString(name.trim(), null);
        if (text == null) {
            return defaultValue;
        }
        return text.isEmpty() ? text : encryptor.decrypt(text);
    }
}
