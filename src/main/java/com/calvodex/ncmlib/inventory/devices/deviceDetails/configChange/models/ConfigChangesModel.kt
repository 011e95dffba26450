package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models

import org.json.JSONObject

/** One page of a device's config changes (jqGrid rows with named fields). */
class ConfigChangesModel(private val response: JSONObject) {

    /** One change: date (yyyy-MM-dd) and time of capture, version, config type, author, authorization. */
    data class ConfigChangeItemModel(
        val id: String,
        val date: String,
        val time: String,
        val version: String,
        val configType: String,
        val changedBy: String,
        val isAuthorized: Boolean,
        val hostName: String,
        val ipAddress: String
    )

    val message: String get() = response.optJSONObject("error")?.optString("message") ?: ""

    val records: String get() = response.optString("records")

    val changes: List<ConfigChangeItemModel>
        get() {
            val rows = response.optJSONArray("rows")
            return List(rows?.length() ?: 0) {
                val r = rows!!.getJSONObject(it)
                val captured = r.optString("TIMESTAMP")
                ConfigChangeItemModel(r.optString("id"), captured.substringBefore(' '), captured.substringAfter(' ', ""),
                    r.optString("VERSION"), r.optString("CONFIGTYPE"), r.optString("CHANGEDBY"), r.optBoolean("AUTHORIZED"),
                    r.optString("RESOURCENAME"), r.optString("IPADDRESS"))
            }
        }
}
