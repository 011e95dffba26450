/*
 * Wraps a parsed JSON response and turns its ICONList array into SourceItem rows. Each row is
 * preselected when its ID equals the deviceName of any given filter item.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONException
import org.json.JSONObject

class AccessPointModel(val response: JSONObject) {


    @Throws(JSONException::class)
    fun getMessage(): String {
        return APIResultWrapper.fetchErrorMessageFromResponse(response)
    }

    @Throws(JSONException::class)
    fun getList(l: List<AdvancedFilterItem>): List<SourceItem> {
        val list = mutableListOf<SourceItem>()
        // A missing or non-array ICONList gives null here, so the method returns an empty list.
        val deviceList = response.optJSONArray("ICONList")
        deviceList?.let {
            for (index in 0 until deviceList.length()) {
                val item = deviceList.getJSONObject(index)
                val name = item.optString("Name")
                val id = item.optString("ID")
                // Matching is on deviceName, not displayName; an entry with ID "7" is selected
                // only if some filter item has deviceName "7".
                list.add(SourceItem(name, id, mutableStateOf(l.any { it.deviceName == item.optString("ID") })))
            }
        }
        return list
    }
}
