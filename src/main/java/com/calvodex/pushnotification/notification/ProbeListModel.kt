/*
 * Wraps a raw string reply that is either a JSON array of probes or a JSON object. A leading '['
 * means an array, which has no error message. Any other reply is parsed as an object to extract
 * one. list reparses the text on every access and reads the DISPLAYNAME and PROBEID fields.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONObject

class ProbeListModel(val response: String) {

    val message: String
        get() {
        // Only the first character is checked, so leading whitespace before '[' sends the reply to
        // JSONObject parsing.
        if (response[0] == '[') {
            return ""
        } else {
            val jsonObject = JSONObject(response)
            return APIResultWrapper.fetchErrorMessageFromResponse(jsonObject)
        }
    }

    val list: List<Probe>
        get() {
            // Throws JSONException when the reply is not an array, such as an error object.
            val jsonArray = JSONArray(response)
            return (0 until jsonArray.length()).map { index ->
                val jsonObject = jsonArray.optJSONObject(index)!!

                val displayName = jsonObject.optString("DISPLAYNAME")
                val probeId = jsonObject.optString("PROBEID")

                Probe(displayName = displayName, id = probeId)
            }
        }
}
