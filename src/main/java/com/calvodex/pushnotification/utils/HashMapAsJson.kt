/*
 * Converts string maps into org.json objects by copying each key-value pair, and also into their
 * JSON text; a HashMap receiver resolves to the more specific HashMap overload, which gives the
 * same result.
 */
package com.calvodex.pushnotification.utils

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun HashMap<String, String>.asJson(): JSONObject {
    val jsonObject = JSONObject()
    for ((key, value) in this.entries) {
        jsonObject.put(key, value)
    }
    return jsonObject
}fun Map<String, String>.asJson(): JSONObject {
    val jsonObject = JSONObject()
    this.forEach {
        jsonObject.put(it.key, it.value)
    }
    return jsonObject
}
fun Map<String, String>.asJsonString(): String {
    return this.asJson().toString()
}
