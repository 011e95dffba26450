package com.calvodex.pushnotification.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class PreferencesUtil(applicationContext: Context, preferenceFileName: String) {

    private val preferences: SharedPreferences
    val sharedPref: SharedPreferences
        get() = preferences

    init {
        // Alias of the master key; changing it leaves values written under the old alias
        // unreadable.
        val key = "_PuSh_NoTiFiCaTiOn_"

        val masterKey = MasterKey.Builder(applicationContext, key)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        preferences = EncryptedSharedPreferences.create(
            applicationContext,
            preferenceFileName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * @param key [String] to read the data
     * @param defValue [String] default value
     * @return [String]
     */
    fun readEncryptedValue(key: String, defValue: String): String {
        // The elvis operator keeps the result non-null even if a null is stored.
        return sharedPref.getString(key, defValue) ?: defValue
    }

    /**
     * @param key [String] to write the data
     * @param value [String] to be saved
     * @return [String]
     */
    fun writeEncryptedValue(key: String, value: String): String {
        // apply() writes asynchronously, so the returned value echoes the input and does not
        // confirm the write finished.
        sharedPref.edit().let {
            it.putString(key, value)
            it.apply()
            return value
        }
    }

    /**
     * @param key [String] to write the data
     * @param list [List] of [String] to be saved
     * @return [List]
     */
    fun writeEncryptedList(key: String, list: List<String>): List<String> {
        sharedPref.edit().let {
            // LinkedHashSet drops duplicates and keeps first-seen order, e.g. [a, b, a] is stored
            // and returned as [a, b].
            val set = LinkedHashSet(list)
            it.putStringSet(key, set)
            it.apply()
            return set.toList()
        }
    }

    /**
     * @param key [String] to read the data
     * @param defValue [Set] default value
     * @return [List] of [String]
     */
    fun readEncryptedList(key: String, defValue: HashSet<String>): List<String> {
        // A set read back does not promise the written order; an empty defValue gives an empty
        // list for a missing key.
        return sharedPref.getStringSet(key, defValue)?.toList() ?: defValue.toList()
    }
}
