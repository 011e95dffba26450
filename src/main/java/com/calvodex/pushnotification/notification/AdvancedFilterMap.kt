/*
 * Wraps a map of string keys to AdvancedFilterItem lists and round-trips it through JSON using
 * kotlinx.serialization's default Json.
 */
package com.calvodex.pushnotification.notification

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class AdvancedFilterMap(val map: Map<String, List<AdvancedFilterItem>>) {
    companion object {
        /**
         * Throws a SerializationException if the string is not matching JSON.
         */
        fun deserialize(serialized: String): AdvancedFilterMap {
            return Json.decodeFromString(serializer(), serialized)
        }
    }
    fun serialize(): String {
        return Json.encodeToString(serializer(), this)
    }
}
