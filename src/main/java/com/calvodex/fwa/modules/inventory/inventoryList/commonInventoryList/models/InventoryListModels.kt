package com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models

import android.os.Bundle
import com.calvodex.mes_utils.common.utils.api_utils.mapJsonObjects
import org.json.JSONArray
import org.json.JSONObject

/** One row of an inventory list: its lines, the text search looks in, and the details page's arguments. */
abstract class InventoryListCommonDataModel {
    abstract val title: String
    abstract val subtitle: String
    abstract val inventoryTab: InventoryTab

    /** Arguments of the item's details page (InventoryDetailsFragment). */
    open fun detailsArguments(): Bundle = Bundle().apply { putSerializable("inventoryTab", inventoryTab) }

    open fun matches(query: String): Boolean =
        query.isEmpty() || title.contains(query, true) || subtitle.contains(query, true)
}

private fun JSONObject.text(key: String) = optString(key).let { if (it.isEmpty() || it == "null") "-" else it }

class InventoryListDevicesModel(json: JSONObject) : InventoryListCommonDataModel() {
    val rid: String = json.optString("rid")
    val name: String = json.optString("name")
    val resourceType: String = json.optString("resourceType")
    val ipAddress: String = json.text("ipAddress")
    val vendor: String = json.text("vendor")
    val status: String = json.text("status")
    override val title get() = name
    override val subtitle get() = "$ipAddress | $vendor | $status"
    override val inventoryTab get() = InventoryTab.DEVICES

    override fun detailsArguments() = super.detailsArguments().apply {
        putString("resourceID", rid)
        putString("resourceType", resourceType)
        putString("resourceName", name)
    }

    companion object {
        fun parseDataFromJson(response: String): List<InventoryListDevicesModel> =
            JSONArray(response).mapJsonObjects { InventoryListDevicesModel(it) }
    }
}

class InventoryListInterfacesModel(json: JSONObject) : InventoryListCommonDataModel() {
    val interfaceID: String = json.optString("interfaceID")
    val interfaceName: String = json.optString("interfaceName")
    val deviceName: String = json.text("deviceName")
    val inTraffic: String = json.text("inTraffic")
    val outTraffic: String = json.text("outTraffic")
    override val title get() = interfaceName
    override val subtitle get() = "$deviceName | In: $inTraffic | Out: $outTraffic"
    override val inventoryTab get() = InventoryTab.INTERFACES

    override fun detailsArguments() = super.detailsArguments().apply {
        putString("interfaceID", interfaceID)
        putString("interfaceName", interfaceName)
    }

    companion object {
        fun parseDataFromJson(response: String): List<InventoryListInterfacesModel> =
            JSONArray(response).mapJsonObjects { InventoryListInterfacesModel(it) }
    }
}

class InventoryListUsersModel(json: JSONObject) : InventoryListCommonDataModel() {
    val userName: String = json.optString("userName")
    val hits: String = json.text("hits")
    val traffic: String = json.text("traffic")
    override val title get() = userName
    override val subtitle get() = "Hits: $hits | Traffic: $traffic"
    override val inventoryTab get() = InventoryTab.USERS

    override fun detailsArguments() = super.detailsArguments().apply { putString("userName", userName) }

    companion object {
        fun parseDataFromJson(response: String): List<InventoryListUsersModel> =
            JSONArray(response).mapJsonObjects { InventoryListUsersModel(it) }
    }
}

class InventoryListCloudServicesModel(json: JSONObject) : InventoryListCommonDataModel() {
    val serviceName: String = json.optString("serviceName")
    val hits: String = json.text("hits")
    val traffic: String = json.text("traffic")
    override val title get() = serviceName
    override val subtitle get() = "Hits: $hits | Traffic: $traffic"
    override val inventoryTab get() = InventoryTab.CLOUD_SERVICES

    override fun detailsArguments() = super.detailsArguments().apply { putString("serviceName", serviceName) }

    companion object {
        fun parseDataFromJson(response: String): List<InventoryListCloudServicesModel> =
            JSONArray(response).mapJsonObjects { InventoryListCloudServicesModel(it) }
    }
}

class InventoryListUsedRulesModel(json: JSONObject) : InventoryListCommonDataModel() {
    val ruleName: String = json.optString("ruleName")
    val deviceName: String = json.text("deviceName")
    val hits: String = json.text("hits")
    val action: String = json.text("action")
    override val title get() = ruleName
    override val subtitle get() = "$deviceName | $action | Hits: $hits"
    override val inventoryTab get() = InventoryTab.USED_RULES

    override fun detailsArguments() = super.detailsArguments().apply { putString("ruleName", ruleName) }

    companion object {
        fun parseDataFromJson(response: String): List<InventoryListUsedRulesModel> =
            JSONArray(response).mapJsonObjects { InventoryListUsedRulesModel(it) }
    }
}
