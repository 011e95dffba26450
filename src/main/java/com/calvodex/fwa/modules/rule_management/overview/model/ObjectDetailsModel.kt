/*
 * Turns a JSON response into an ObjectDetailsModel of object rows plus a total count, and gives
 * the column keys for those rows. parse builds one ObjectDetailsItemModel per entry of "data" and
 * keeps the raw JSONObject for other columns; getSupportedParams adds "devname" only in group
 * mode.
 */
package com.calvodex.fwa.modules.rule_management.overview.model

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONArray
import org.json.JSONObject

class ObjectDetailsModel(
    var objects: List<ObjectDetailsItemModel>,
    val total: Int
) {
    companion object {
        fun parse(
            response: JSONObject,
            vendorName: String,
            isGroupSelected: Boolean
        ): ObjectDetailsModel {
            val objects = arrayListOf<ObjectDetailsItemModel>()
            (response.optJSONArray("data") ?: JSONArray()).forEachJsonObject {
                // The device name is read only in group mode; a missing or empty "devname" becomes
                // null, not "".
                val deviceName = if (isGroupSelected) {
                    it.optString("devname").ifEmpty { null }
                } else null
                val objName = it.optString("objName")
                val objType = it.optString("objType")
                objects.add(
                    ObjectDetailsItemModel(
                        deviceName,
                        objName,
                        objType,
                        data = it
                    )
                )
            }
            // Without "TotalRecords" the total falls back to the number of rows parsed, so 3
            // entries give a total of 3.
            val total = response.optInt("TotalRecords", objects.size)
            return ObjectDetailsModel(objects, total)
        }

        fun getSupportedParams(isGroupSelected: Boolean): List<String> {
            return arrayListOf<String>().apply {
                if (isGroupSelected) {
                    add("devname")
                }
                // In group mode "devname" comes first, giving 7 keys instead of 6.
                add("customObjectType")
                addAll(listOf("rid", "objName", "objType", "objValue", "assignedRulesValue"))
            }
        }
    }

    data class ObjectDetailsItemModel(
        val deviceName: String?,
        val objectName: String,
        val objectType: String,
        val data: JSONObject
    )
}
