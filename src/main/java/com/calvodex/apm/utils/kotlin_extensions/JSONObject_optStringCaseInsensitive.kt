/*
 * Reads a string under the name with its first letter capitalised, else all lower-case, and
 * returns fallback when neither key exists. For example, "userId" tries "UserId" and then
 * "userid".
 */
package com.calvodex.apm.utils.kotlin_extensions

import java.util.Locale
import org.json.JSONObject

fun JSONObject.optStringCaseInsensitive(name: String, fallback: String = ""):String {
    for (key in listOf(name.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.ROOT)
        else it.toString()
    }, name.lowercase(Locale.ROOT))) {
        if (has(key)) {
            return optString(key,fallback)
        }
    }
    return fallback
}
