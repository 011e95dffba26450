/*
 * Fetches notification settings and parses them with the view model's probe list. An empty message
 * means success: modules and settings are stored on the view model and returned. Any other message
 * becomes an API error.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONObject

suspend fun NotificationViewmodel.fetchNotificationSettings(moduleName: String?): APIResultWrapper<NotificationSettings> {
    val response = apiService.pnsGetNotificationSettings()
    val notificationsModel =
        NotificationsModel(JSONObject(response), this@fetchNotificationSettings.probeList)
    if (notificationsModel.message.isEmpty()) {
        modules = notificationsModel.modules
        backupNotificationSetting = notificationsModel.settings
        moduleName?.let { getModuleData(it) }
        // Flips the flag on each success (null or false becomes true, true becomes false), so
        // observers always see a new value.
        settingsChanged.value = settingsChanged.value != true
        return APIResultWrapper.Success(backupNotificationSetting)
    }
    return APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, notificationsModel.message)
}
