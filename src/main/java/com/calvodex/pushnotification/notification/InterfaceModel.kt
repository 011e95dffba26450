/*
 * Turns a JSON response that holds a flat data array of interface records into InterfaceItem
 * groups, one per rName value, and reads its error message through APIResultWrapper.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONException
import org.json.JSONObject

class InterfaceModel(val response: JSONObject) {

    @Throws(JSONException::class)
    fun getMessage(): String {

        return APIResultWrapper.fetchErrorMessageFromResponse(response)
    }

    @Throws(JSONException::class)
    fun getInterfaceList(list: List<AdvancedFilterItem>): List<InterfaceItem> {
        val data = response.optJSONArray("data")
        val interfaceList = mutableMapOf<String, MutableList<SourceItem>>()
        // A missing data array yields an empty list.
        data?.apply {
            for (i in 0 until length()) {
                val jsonObject = getJSONObject(i)
                val name = jsonObject.optString("rName")
                val interfaceName = jsonObject.optString("Name")
                val interfaceID = jsonObject.optString("ID")
                // A record starts selected when any filter item's deviceName equals its ID.
                val isSelected = mutableStateOf(list.any { it.deviceName == interfaceID })
                val interfaceItem = SourceItem(interfaceName, interfaceID, isSelected)
                // The map keeps first-seen order, so records with rName A, B, A give group A with
                // two items, then group B.
                interfaceList.getOrPut(name) {
                    mutableListOf()
                }.add(interfaceItem)
            }
        }
        return interfaceList.map {
            InterfaceItem(it.key, it.value, mutableStateOf(it.value.all { it.isSelected.value }))
        }
    }
}
