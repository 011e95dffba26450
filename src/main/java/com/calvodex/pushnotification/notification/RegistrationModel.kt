/*
 * Wraps a registration reply, exposing its error message and the message inside its "result"
 * object.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONObject

class RegistrationModel(val response: JSONObject) {
    val message: String
        get() = APIResultWrapper.fetchErrorMessageFromResponse(response)

    val status: RegistrationState
        get() {
            return RegistrationState.SUCCESS
        }

    /**
     * If "result" or its "message" is missing, the null value becomes the text "null" through
     * toString.
     */
    val result: String
        get() = response.optJSONObject("result")?.optString("message").toString()
}
