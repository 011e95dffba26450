/*
 * Kotlin extension helpers over org.json's JSONArray and JSONObject for walking, mapping and
 * converting between JSON and plain lists and maps. The array and object walkers accept a null
 * receiver and then do nothing. The mapping helpers are built on forEachJsonObject, so a null
 * array yields an empty list.
 */
package com.calvodex.mes_utils.common.utils.api_utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Scans linearly, reading each element through getString, and returns at the first element equal
 * to value.
 */
fun JSONArray.containsString(value: String): Boolean {
    for (i in 0 until this.length()) {
        if (this.getString(i) == value) {
            return true
        }
    }
    return false
}
fun JSONArray?.forEachString(callback: (String) -> Unit) {
    if (this != null) {
        repeat(this.length()) {
            callback(this.getString(it))
        }
    }
}
inline fun JSONArray?.forEachJsonObjectIndexed(callback: (index: Int, JSONObject) -> Unit) {
    if (this != null) {
        repeat(this.length()) {
            callback(it, this.getJSONObject(it))
        }
    }
}
/**
 * A null receiver gives an empty list rather than null.
 */
fun JSONArray?.asStringList(): List<String> {
    val list = arrayListOf<String>()
    if (this != null) {
        forEachString { list.add(it) }
    }
    return list
}
inline fun JSONArray?.forEachJsonObject(callback: (JSONObject) -> Unit) {
    if (this != null) {
        repeat(this.length()) {
            callback(this.getJSONObject(it))
        }
    }
}
inline fun <K> JSONArray?.mapJsonObjects(transform: (JSONObject) -> K): List<K> {
    val list = arrayListOf<K>()
    forEachJsonObject { list.add(transform(it)) }
    return list
}
inline fun JSONArray?.mapJsonStrings(transform: (JSONObject) -> String): List<String> {
    val list = arrayListOf<String>()
    forEachJsonObject { list.add(transform(it)) }
    return list
}
inline fun JSONObject?.forEachString(callback: (key: String, value: String) -> Unit) {
    if (this != null) {
        keys().forEach { key -> callback(key!!, getString(key)) }
    }
}
inline fun JSONObject?.forEachJsonArray(callback: (key: String, JSONArray) -> Unit) {
    if (this != null) {
        keys().forEach { key ->
            val array = optJSONArray(key!!) ?: JSONArray()
            callback(key, array)
        }
    }
}
fun JSONObject.removeAll(vararg keys: String) {
    keys.forEach { remove(it) }
}
fun List<String>.asJsonArray() = JSONArray(this)

/**
 * Decides by the first character alone, so "[1]" gives true while " [1]" gives false.
 */
fun String.isJSONArray() = this[0] == '['

fun JSONObject.toMap(): Map<String,String> {
    val map = mutableMapOf<String, String>()
    this.keys().forEach {
        map[it] = this.getString(it)
    }
    return map
}


fun Map<String,String>.asJSON(): JSONObject {
    val obj = JSONObject()
    this.onEach { (key, value) ->
        obj.put(key, value)
    }
    return obj
}

/**
 * An absent key gives null, and a present key is read through optString.
 */
fun JSONObject.optStringOrNull(key: String): String? {
    return if (has(key)) {
        try { optString(key) } catch (e: Exception) { null }
    } else null
}
