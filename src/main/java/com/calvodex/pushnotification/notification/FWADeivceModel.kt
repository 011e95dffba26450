/*
 * Wraps a raw response string that holds either a JSON array of devices or a JSON object carrying
 * an error.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONObject

class FWADeivceModel(val response: String) {

    fun getMessage(): String {
        // A response starting with '[' is a device list, so there is no error message.
        if (response[0] == '[') return ""
        val obj = JSONObject(response)
        return APIResultWrapper.fetchErrorMessageFromResponse(obj)
    }

    /**
     * Each array element becomes a SourceItem using dispName as both label and id; optString
     * yields an empty string when the key is missing.
     */
    fun getList(l: List<AdvancedFilterItem>): List<SourceItem> {
        val array = JSONArray(response);
        val list: MutableList<SourceItem> = mutableListOf()
        for (i in 0..<array.length()) {
            val obj = array.getJSONObject(i)
            list.add(
                SourceItem(
                    displayName = obj.optString("dispName"),
                    id = obj.optString("dispName"),
                    isSelected = mutableStateOf(l.any {
                        it.deviceName == obj.optString("dispName")
                    })
                )
            )
        }
        return list
    }
}
