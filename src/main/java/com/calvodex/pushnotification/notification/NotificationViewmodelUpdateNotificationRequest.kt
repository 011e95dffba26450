/*
 * Sends updated notification settings to the push API, choosing the request form by the app build
 * number. On success it refreshes the settings, flips sBoolean, clears the snackbar and failure
 * flags, and reports Success through onStateChange. On failure it shows the message, sets the
 * failure flag and logs an analytics event. It then reports the same Error it returns.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.NotificationUtils
import org.json.JSONArray
import org.json.JSONObject

suspend fun NotificationViewmodel.updateNotificationRequest(settingsJsonObject: JSONObject,moduleName: String?, masterSwitchEnableStatus: Boolean, onStateChange: (APIResultWrapper<Unit>) -> Unit): APIResultWrapper<String> {

    val response: String
    if(NotificationUtils.buildNoInt >= 128330) {
        response = apiService.pnsUpdateNotificationSettings(settingsJsonObject.toString(), masterSwitchEnableStatus)
    } else {
        // Older builds take the device probes as a separate comma-separated parameter.
        val showLog = settingsJsonObject.remove("pnsDeviceProps").let {
            // The remove call also strips pnsDeviceProps from the JSON sent as the settings body.
            // The value stays "all" when the removed value is null, not a JSONArray, or empty, or
            // when it holds a single "-9" or "all" entry.
            var showLog: String = "all"
            if (it is JSONArray && it.length() != 0) {
                if (it.length() == 1 && it.optString(0).run {
                        this in listOf("-9", "all")
                    }) {

                } else {
                    // Builds "a,b," from ["a","b"], and dropLast then trims it to "a,b".
                    var probeString = ""
                    for (i in 0 until it.length()) {
                        probeString += "${it.optString(i)},"
                    }
                    showLog = probeString.dropLast(1)
                }
            }
            showLog
        }
        response = apiService.pnsUpdateNotificationSettingsLegacy(
            masterSwitchEnableStatus,
            showLog,
            settingsJsonObject.toString()
        )
    }
    val registrationModel = RegistrationModel(JSONObject(response))
    val message = registrationModel.message
    if (message.isEmpty()) {
        getNotificationSettings(moduleName)
        toastMessage.value = registrationModel.result
        // Toggled rather than set, so every successful update produces a changed value for
        // observers.
        sBoolean.value = sBoolean.value != true
        showSnackBar.value = false
        updateNotificationFailed.value = false
        onStateChange.invoke(APIResultWrapper.Success(Unit))
        return APIResultWrapper.Success(registrationModel.result)
    }
    toastMessage.value = message
    showSnackBar.value = false
    updateNotificationFailed.value = true
    NotificationUtils.callbacks.addEvent(
        event = "ZA_UPDATE_NOTIFICATION_API_FAILED-NOTIFICATION_REGISTER",
        extraEventInfo = Constants.getAppticsCustomProperty(
            mapOf(
                "type" to "API_ERROR"
            )
        )
    )
    val error = APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
    onStateChange.invoke(error)
    return error
}
