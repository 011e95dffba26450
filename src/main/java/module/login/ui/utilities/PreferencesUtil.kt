package module.login.ui.utilities

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * A preferences file whose keys and values are encrypted with the master key named [keyAlias]; the
 * same file name and alias must be used to read the values back.
 */
class PreferencesUtil(applicationContext: Context, preferenceFileName: String, keyAlias: String) {

    val preferences: SharedPreferences

    init {
        val masterKey = MasterKey.Builder(applicationContext, keyAlias)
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

    fun readEncryptedValue(key: String, defValue: String): String {
        return preferences.getString(key, defValue) ?: defValue
    }

    fun writeEncryptedValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
