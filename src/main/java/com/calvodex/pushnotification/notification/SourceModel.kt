/*
 * Builds selectable SourceItems from the reply's "traffic" array, using Name as the display name
 * and ID as the id. An item starts selected when some filter item's deviceName equals its ID.
 * Probe fields are left null.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONObject

class SourceModel(val response: JSONObject) {
    val message:String
        get() = APIResultWrapper.fetchErrorMessageFromResponse(response)

    fun getList(l:List<AdvancedFilterItem>): List<SourceItem> {
        // A missing "traffic" array yields an empty list.
        response.optJSONArray("traffic").let {
            val list = mutableListOf<SourceItem>()

            if (it != null) {
                for (i in 0 until it.length()) {

                    // getJSONObject throws if an entry is not an object.
                    val jsonObject = it.getJSONObject(i)
                    list.add(SourceItem(
                        displayName = jsonObject.optString("Name"),
                        id = jsonObject.optString("ID"),
                        isSelected = mutableStateOf(l.any { it.deviceName == jsonObject.optString("ID") } )
                    ))
                }
            }
            return  list
        }
    }
}
