/*
 * Turns rule-management JSON into model objects: single devices, device groups with their member
 * lists, and an overview of rule mode and policies. Device and DeviceGroup share the DeviceParent
 * base, so callers can hold both kinds in one list and read an id, display name and localized
 * label without checking which kind they have. All parsing uses lenient opt* getters, so absent
 * keys fall back to defaults instead of throwing.
 */
package com.calvodex.fwa.modules.rule_management.model

import android.content.Context
import com.calvodex.fwa.R
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONArray
import org.json.JSONObject

object RuleManagementDeviceModel {

    /**
     * The lateinit fields here are assigned only by parseDevicesObject; reading one on a Device
     * built any other way throws UninitializedPropertyAccessException.
     */
    class Device : DeviceParent() {
        lateinit var mode: String
        lateinit var isVirtualFirewall: String
        lateinit var changeManagementSchEnabled: String
        var reportId: Int = 0
        lateinit var resourceId: String
        var hasDevRule: Boolean? = null

        lateinit var ipAddress: String
        lateinit var resourceName: String
        lateinit var vendorName: String
        lateinit var type: String
        lateinit var deviceName: String

        /**
         * Maps the base contract onto device fields: resourceId is the identifier, and deviceName
         * rather than resourceName is what gets shown.
         */
        override val id: String
            get() = resourceId
        override val displayName: String
            get() = deviceName

        /**
         * Prefixes the localized device label, so a device named fw1 is shown as that label
         * followed by ": fw1".
         */
        override fun getFormattedName(context: Context): String {
            return "${context.getString(R.string.device)}: $displayName"
        }

        companion object {
            /**
             * Fills every lateinit field from one JSON object; a missing reportId gives 0, so the
             * returned Device has no uninitialized properties.
             */
            fun parseDevicesObject(jsonObject: JSONObject): Device {
                return Device().apply {
                    mode = jsonObject.optString("mode")
                    isVirtualFirewall = jsonObject.optString("isVirtualFirewall")
                    resourceId = jsonObject.optString("resourceId")
                    changeManagementSchEnabled = jsonObject.optString("chgmgmtSchEnabled")
                    reportId = jsonObject.optInt("reportId")
                    ipAddress = jsonObject.optString("ipAddress")
                    resourceName = jsonObject.optString("resourceName")
                    vendorName = jsonObject.optString("vendorName")
                    type = jsonObject.optString("type")
                    deviceName = jsonObject.optString("deviceName")
                }
            }
        }
    }

    /**
     * As with Device, the lateinit fields are filled only by parseDeviceGroup.
     */
    class DeviceGroup : DeviceParent() {
        var devCount: Int = 0
        lateinit var devDetail: List<DeviceGroupItem>
        lateinit var groupId: String
        lateinit var groupName: String
        lateinit var desc: String

        override val id: String
            get() = groupId
        override val displayName: String
            get() = groupName

        override fun getFormattedName(context: Context): String {
            return "${context.getString(R.string.group)}: $displayName"
        }

        /**
         * Being inner, each item keeps a reference to its owning DeviceGroup; it is built inside
         * that group's apply block, which supplies the outer instance.
         */
        inner class DeviceGroupItem(
            val vendor: String,
            val devName: String,
            val rid: String
        )

        companion object {
            /**
             * Builds one DeviceGroup per array object in input order; devCount is read from the
             * JSON, not counted from devDetail, so the two can differ.
             */
            fun parseDeviceGroup(jsonArray: JSONArray): List<DeviceGroup> {
                return mutableListOf<DeviceGroup>().apply {
                    jsonArray.forEachJsonObject {
                        add(DeviceGroup().apply {
                            devCount = it.optInt("devCount", 0)
                            groupName = it.optString("groupName")
                            groupId = it.optString("groupId")
                            desc = it.optString("desc")
                            devDetail = mutableListOf<DeviceGroupItem>().apply {
                                // A group with no devDetail array keeps an empty member list,
                                // because the null array skips the loop.
                                it.optJSONArray("devDetail")?.forEachJsonObject { devDetailItem ->
                                    add(DeviceGroupItem(devDetailItem.optString("vendor"),
                                        devDetailItem.optString("devName"),
                                        devDetailItem.optString("rid")))
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * The base returns empty defaults; both subclasses here override all three members.
     */
    sealed class DeviceParent {
        open val id: String = ""
        open val displayName: String = ""
        open fun getFormattedName(context: Context): String = ""
    }

    class OverviewDetails(
        val deviceRuleMode: Int,
        val hasDeviceRule: Boolean,
        val policyParsingSupportedDevices: List<String>,
        val policies: List<PolicyItemModel>
    ) {
        data class PolicyItemModel(val id: String, val name: String)

        companion object {
            fun parse(response: JSONObject): OverviewDetails {
                val policies = mutableListOf<PolicyItemModel>()
                (response.optJSONArray("policies") ?: JSONArray()).forEachJsonObject {
                    val policyId = it.optString("POLICYID")
                    val policyName = it.optString("POLICYNAME")
                    // An entry is dropped when either its id or its name matches the aggregate
                    // label; both need not match.
                    PolicyItemModel(policyId, policyName).run {
                        // Skip the aggregate "All Policies" entry
                        if (this.id != "All Policies" && this.name != "All Policies") {
                            policies.add(this)
                        }
                    }
                }
                return OverviewDetails(
                    deviceRuleMode = response.optInt("deviceRuleMode"),
                    hasDeviceRule = response.optBoolean("hasDeviceRule"),
                    policyParsingSupportedDevices = response.optString("policyParsingSupportedDevices")
                        .split(","),
                    policies = policies
                )
            }
        }
    }
}
