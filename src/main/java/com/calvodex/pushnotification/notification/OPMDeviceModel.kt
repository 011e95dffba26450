/*
 * Builds selectable SourceItems from the reply's "rows" array, one per entry. Both the display
 * name and the id come from deviceName. An item starts selected when any of the given filter items
 * has that deviceName. The probe name is taken from probeDisplayName and is null when that key is
 * absent.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONObject

class OPMDeviceModel(val response: JSONObject) {
    val message: String
        get() = APIResultWrapper.fetchErrorMessageFromResponse(response)

    fun getList(l:List<AdvancedFilterItem>): List<SourceItem> {
        // A missing "rows" array yields an empty list.
        response.optJSONArray("rows").let {
            val list = mutableListOf<SourceItem>()

            if (it != null) {
                for (i in 0 until it.length()) {

                    // getJSONObject throws if an entry is not an object.
                    val jsonObject = it.getJSONObject(i)
                    list.add(SourceItem(
                        displayName = jsonObject.optString("deviceName"),
                        id = jsonObject.optString("deviceName"),
                        isSelected = mutableStateOf(l.any { it.deviceName == jsonObject.optString("deviceName") } ),
                        probeName = jsonObject.optString("probeDisplayName", null)
                    ))
                }
            }
            return list
        }
    }
}
