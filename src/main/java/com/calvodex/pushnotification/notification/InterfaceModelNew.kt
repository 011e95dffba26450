/*
 * Parses a response string that holds either a JSON array of device groups or an error object.
 * getMessage returns an empty string for text starting with '[' and otherwise reads the message
 * from the object. getInterfaceList expects the array form and builds one InterfaceItem per
 * element from its rName and positional Interface rows, keeping array order.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONObject

class InterfaceModelNew(val response: String) {

    fun getMessage(): String {
        return if (response[0] == '[') {
            ""
        } else {
            val jsonResponse = JSONObject(response)
            APIResultWrapper.fetchErrorMessageFromResponse(jsonResponse)
        }
    }

    fun getInterfaceList(list: List<AdvancedFilterItem>): List<InterfaceItem> {
        val data = JSONArray(response)
        val interfaceList = mutableListOf<InterfaceItem>()
        for (i in 0 until data.length()) {
            val jsonObject = data.getJSONObject(i)
            val name = jsonObject.optString("rName")
            val interfaceData = jsonObject.optJSONArray("Interface")
            val interfaceItemList = mutableListOf<SourceItem>()
            interfaceData?.apply {
                for (i in 0 until length()) {
                    // Each row is read by position: 0 is the ID, 1 the name, 2 the tag and 3 the
                    // last-seen value.
                    val interfaceDetails = optJSONArray(i)
                    val interfaceName = interfaceDetails.optString(1)
                    val interfaceID = interfaceDetails.optString(0)
                    val isSelected =
                        mutableStateOf(list.any { it.deviceName == interfaceDetails.optString(0) })
                    // Empty strings, including positions the row lacks, become null for tag and
                    // lastSeen.
                    val tag = interfaceDetails.optString(2).ifEmpty {
                        null
                    }
                    val lastSeen = interfaceDetails.optString(3).ifEmpty {
                        null
                    }
                    interfaceItemList
                        .add(
                            SourceItem(
                                interfaceName,
                                interfaceID,
                                isSelected,
                                lastSeen,
                                tag
                            )
                        )
                }
            }
            // The group starts all-selected only if every child matched a filter. An element with
            // no Interface array gives an empty group, for which all() is true.
            val interfaceItem = InterfaceItem(
                name, interfaceItemList, mutableStateOf(
                    interfaceItemList.all { it.isSelected.value })
            )
            interfaceList.add(interfaceItem)
        }
        return interfaceList;
    }
}
