/*
 * Copies every entry of a string-to-string HashMap into a new JSONObject.
 */
@file:JvmName("HashMapAsJsonKt")

package com.calvodex.opm.android.utils.extensions

import org.json.JSONObject

fun HashMap<String, String>.asJson(): JSONObject {
    val json = JSONObject()
    forEach { (key, value) ->
        json.put(key, value)
    }
    return json
}
