/*
 * Registers a device token with the push API and records the outcome in encrypted preferences. An
 * empty response message means success: the enabled flag and token are stored, the callback runs
 * and the result is returned. Otherwise the flag is stored as false and writeFireToken gets an
 * empty token.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.NotificationUtils
import org.json.JSONObject

suspend fun registerDeviceRequest(token: String, onSuccessfulRegistration: () -> Unit): APIResultWrapper<String> {
    val response = NotificationUtils.apiService.pnsRegisterDevice(token)

    val registrationModel = RegistrationModel(JSONObject(response))
    return if (registrationModel.message.isEmpty()) {
        NotificationUtils.preferences.writeEncryptedValue("NOTIFICATION_ENABLED", "true")
        NotificationUtils.preferences.writeEncryptedValue("Fire_token", token)
        // The callback runs only after both preference writes have been made.
        onSuccessfulRegistration.invoke()
        APIResultWrapper.Success(registrationModel.result)
    } else {
        NotificationUtils.preferences.writeEncryptedValue("NOTIFICATION_ENABLED", "false")
        NotificationUtils.writeFireToken("")
        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, registrationModel.message)
    }
}
