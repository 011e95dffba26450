package com.calvodex.opm.android.widgets.alarmWidget

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Saves encrypted widget preferences to DataStore.
 * 
 * This function stores the initialization vector and the encrypted widget data.
 * 
 * @param preferences The mutable preferences to update
 * @param ivString Initialization vector
 * @param repository Repository containing DataStore keys
 * @param jsonObject Encrypted widget data
 */
private fun saveWidgetPreferences(
    preferences: MutablePreferences,
    ivString: String,
    repository: AlarmRepository,
    jsonObject: String
) {
    // The IV is written in the same edit as the encrypted data, so the stored pair always decrypts
    // together.
    preferences[stringPreferencesKey("iv")] = ivString
    preferences[repository.KEY_WIDGET_DATA] = jsonObject
}
