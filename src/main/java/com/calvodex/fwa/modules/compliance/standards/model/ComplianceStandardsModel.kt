/*
 * Parses the compliance dashboard's JSON into a model holding the selected standards, the network
 * zone lists and the selected device name. The top-level parse reads the "selectedWidgets" names
 * and builds one StandardsItemModel per name. It also delegates the "netWorkDetails" object to
 * NetworkDetailsModel.parse. DeviceModel.parse is separate: it turns a device-details object into
 * a device list.
 */
package com.calvodex.fwa.modules.compliance.standards.model

import com.calvodex.mes_utils.common.utils.api_utils.asStringList
import org.json.JSONException
import org.json.JSONObject

class ComplianceStandardsModel(
    val standards: List<StandardsItemModel>,
    val networkDetailsModel: NetworkDetailsModel,
    val selectedDevice: String,
) {

    class DeviceModel(
        val name: String,
        val vendor: String,
        val rID: String,
        val reportID: String,
        val resourceName: String,
        val type: String,
        val ddId: String?,
        val devRuleMode: String?,
        val changeMgmtEnabled: String?
    ) {
        companion object {
            /**
             * Walks every key of the device object and uses the key itself as the device name, so
             * list order follows keys() iteration. A missing DEVICETYPE, type, RID, REPORTID or
             * RESOURCENAME throws JSONException.
             */
            @Throws(JSONException::class)
            fun parse(deviceDetailsJSONObject: JSONObject): List<DeviceModel> {
                val devices = mutableListOf<DeviceModel>()
                for (key in deviceDetailsJSONObject.keys()) {
                    val deviceJSONObject = deviceDetailsJSONObject.getJSONObject(key)
                    val vendor = deviceJSONObject.getString("DEVICETYPE")
                    val type = deviceJSONObject.getString("type")
                    val rID = deviceJSONObject.getString("RID")
                    val reportID = deviceJSONObject.getString("REPORTID")
                    val resourceName = deviceJSONObject.getString("RESOURCENAME")
                    // The null fallback leaves ddId null when DDID is absent, and isRuleConfigured
                    // depends on that. MODE and GCM instead fall back to an empty string.
                    val ddId = deviceJSONObject.optString("DDID", null)
                    val devRuleMode = deviceJSONObject.optString("MODE")
                    val changeMgmtEnabled = deviceJSONObject.optString("GCM")
                    devices.add(
                        DeviceModel(
                            key,
                            vendor,
                            rID,
                            reportID,
                            resourceName,
                            type,
                            ddId,
                            devRuleMode,
                            changeMgmtEnabled
                        )
                    )
                }
                return devices
            }
        }

        fun isRuleConfigured() = ddId != null
    }

    class NetworkDetailsModel(
        val DMZ: List<String> = emptyList(),
        val LAN: List<String> = emptyList(),
        val PciZone: List<String> = emptyList(),
        val serviceAllowed: List<String> = emptyList(),
        val WAN: List<String> = emptyList(),
    ) {
        companion object {
            /**
             * Each zone list comes from an optional array whose JSON key can differ from the
             * property name, such as "PCI Zone" for PciZone and "Service Allowed" for
             * serviceAllowed.
             */
            fun parse(netWorkDetailsJSONObject: JSONObject): NetworkDetailsModel {
                return NetworkDetailsModel(
                    netWorkDetailsJSONObject.optJSONArray("DMZ").asStringList(),
                    netWorkDetailsJSONObject.optJSONArray("LAN").asStringList(),
                    netWorkDetailsJSONObject.optJSONArray("PCI Zone").asStringList(),
                    netWorkDetailsJSONObject.optJSONArray("Service Allowed").asStringList(),
                    netWorkDetailsJSONObject.optJSONArray("WAN").asStringList()
                )
            }
        }

        /**
         * The serviceAllowed list is not checked, so a model whose only entries are in that list
         * reports false.
         */
        fun isNetworkDetailsConfigured(): Boolean{
            return DMZ.isNotEmpty() || LAN.isNotEmpty() || PciZone.isNotEmpty() || WAN.isNotEmpty()
        }
    }

    /**
     * hasData is false only for the placeholder items that parse builds when a selected widget
     * name has no matching object in the response.
     */
    class StandardsItemModel(
        val name: String,
        val percentage: Float,
        val lastGenerated: String,
        val failCount: Int,
        var hasData: Boolean = true
    )

    companion object {
        /**
         * Each selected widget name is looked up as a key of the response. For example, a name
         * "PCI" with "pieData":{"data":"72.5"} gives percentage 72.5f. The string-to-number
         * conversions throw NumberFormatException, not JSONException, on non-numeric text. A
         * missing failedCount counts as 0, and a name with no object becomes a zero placeholder
         * with hasData false.
         */
        @Throws(JSONException::class)
        fun parse(response: JSONObject): ComplianceStandardsModel {
            val standardsItems = response.optJSONArray("selectedWidgets").asStringList().map { standardName ->
                response.optJSONObject(standardName)?.let { standardJSON ->
                    StandardsItemModel(
                        standardName,
                        standardJSON.getJSONObject("pieData").getString("data").toFloat(),
                        standardJSON.getString("lastGenerated"),
                        standardJSON.optString("failedCount", "0").toInt()
                    )
                } ?: StandardsItemModel(standardName, 0f, "",0 ,false)

            }

            // A missing netWorkDetails object is parsed as an empty JSONObject, and a missing
            // selectedDevice gives an empty string.
            return with(response) {
                ComplianceStandardsModel(
                    standardsItems,
                    NetworkDetailsModel.parse(optJSONObject("netWorkDetails") ?: JSONObject()),
                    optString("selectedDevice","")
                )
            }
        }
    }
}
