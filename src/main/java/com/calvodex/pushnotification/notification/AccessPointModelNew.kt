/*
 * Holds an unparsed response string that is either a JSON array of groups or an error object.
 * getMessage returns an empty message for the array form and the server's error text for the
 * object form. getList flattens every group's ApMacList into one SourceItem list.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf
import com.calvodex.pushnotification.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AccessPointModelNew(val response: String) {


    @Throws(JSONException::class)
    fun getMessage(): String {
        //when response is a JSONArray
        return if(response[0]=='['){
            ""
        }else{  //when response is a JSONObject
            val obj=JSONObject(response)
            APIResultWrapper.fetchErrorMessageFromResponse(obj)
        }

    }


    @Throws(JSONException::class)
    fun getList(l: List<AdvancedFilterItem>): List<SourceItem> {
        // Throws JSONException when the response is an error object rather than an array.
        val deviceMainList=JSONArray(response)

        val innerList=mutableListOf<SourceItem>()
        for(i in 0 until deviceMainList.length()){
            val groupItem=deviceMainList.getJSONObject(i)
            val apMacList=groupItem.optJSONArray("ApMacList")

            apMacList?.let {
                for(j in 0 until apMacList.length()){
                    // Each entry is a positional array: index 0 is the ID, 1 the name, 2 the probe
                    // name. So ["m1","AP One","P1"] becomes SourceItem("AP
                    // One","m1",...,probeName="P1").
                    val item=apMacList.optJSONArray(j)
                    val name=item.optString(1)
                    val id=item.optString(0)
                    val isSelected=l.any{it.deviceName == item.optString(0)}
                    val data=SourceItem(name, id, mutableStateOf(isSelected),
                        probeName = item.optString(2).let { str -> if(str.isNotEmpty()){str}else{null} }
                    )
                    innerList.add(data)
                }
            }
        }

        return innerList

    }

}
