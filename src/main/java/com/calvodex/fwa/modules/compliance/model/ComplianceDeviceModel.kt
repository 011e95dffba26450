package com.calvodex.fwa.modules.compliance.model

import org.json.JSONObject

/**
 * A firewall device of the compliance pages' device lists: its RID (id and resourceId), name,
 * vendor, type ("Firewall", "Router"…), credential mode ("0" = none) and whether a device rule is set.
 */
class ComplianceDeviceModel(
    val id: String,
    val displayName: String,
    val vendorName: String,
    val type: String,
    val mode: String,
    val hasDevRule: Boolean
) {
    val resourceId: String get() = id

    companion object {
        fun parseDevicesObject(json: JSONObject) = ComplianceDeviceModel(
            id = json.optString("RID"),
            displayName = json.optString("displayName"),
            vendorName = json.optString("vendor"),
            type = json.optString("type"),
            mode = json.optString("MODE"),
            hasDevRule = json.optString("DDID").let { it.isNotEmpty() && it != "null" }
        )
    }
}
