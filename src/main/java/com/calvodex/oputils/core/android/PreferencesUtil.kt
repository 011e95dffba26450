/*
 * Wraps a SharedPreferences file through EncryptedSharedPreferences, with keys encrypted by
 * AES256-SIV and values by AES256-GCM under a Keystore-backed master key. Constructing an instance
 * creates or opens both the key and the file. Reads return the supplied default when the key is
 * absent, and writes apply asynchronously and return what was stored.
 */
package com.calvodex.oputils.core.android

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class PreferencesUtil(applicationContext: Context, preferenceFileName: String) {

    private val preferences: SharedPreferences

    init {
        // The alias is fixed, so each instance gets the same master key and data written earlier
        // stays readable.
        val masterKey =
            MasterKey.Builder(applicationContext, "_MeS_OpUtIlS_ApP_").setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        preferences = EncryptedSharedPreferences.create(
            applicationContext,
            preferenceFileName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Gives raw access for other value types; anything stored through it is still encrypted.
     */
    val sharedPref: SharedPreferences get() = preferences

    fun readEncryptedValue(key: String, defValue: String): String {
        return preferences.getString(key, defValue) ?: defValue
    }

    fun writeEncryptedValue(key: String, value: String): String {
        with(preferences.edit()) {
            putString(key, value)
            // apply updates memory at once and writes to disk in the background, so the return
            // does not wait for disk.
            apply()
        }
        return value
    }

    fun writeEncryptedList(key: String, list: List<String>): List<String> {
        // Duplicates are dropped, keeping first-seen order: ["a","b","a"] returns ["a","b"]. The
        // set that is read back later has no guaranteed order.
        val set = LinkedHashSet(list)
        with(preferences.edit()) {
            putStringSet(key, set)
            apply()
        }
        return set.toList()
    }

    fun readEncryptedList(key: String, defValue: HashSet<String>): List<String> {
        return (preferences.getStringSet(key, defValue) ?: defValue).toList()
    }
}
