/*
 * Turns a JSON API response into source entries for a selection list. Each entry is marked
 * selected when it matches the caller's current filter choices. The response's error message is
 * exposed through the shared API helper.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONObject

class SourceModelNew(
    val response: JSONObject
) {

    fun getMessage(): String {
        return APIResultWrapper.fetchErrorMessageFromResponse(response)
    }

    fun getList(selectedSources: List<AdvancedFilterItem>): List<SourceItem> {
        // Reads "Group_List", else "IPGroup_List"; when neither holds an array, the result is an
        // empty list.
        val array = response.optJSONArray("Group_List") ?: response.optJSONArray("IPGroup_List")
        val list = mutableListOf<SourceItem>()
        if (array != null) {
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                // A blank or missing lowercase "name" falls back to "Name".
                val deviceName = item.optString("name").takeIf { it.isNotBlank() } ?: item.optString("Name")
                val deviceId = item.optString("ID")
                val selected = selectedSources.any { it.deviceName == item.optString("ID") }
                list.add(SourceItem(deviceName, deviceId, mutableStateOf(selected)))
            }
        }
        return list
    }

}
