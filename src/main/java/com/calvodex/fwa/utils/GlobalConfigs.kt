package com.calvodex.fwa.utils

import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListDevicesModel

/** State shared by the firewall screens for the session: the last picked device and the device list. */
object GlobalConfigs {
    @get:JvmName("commonDeviceRidCache")
    var commonDeviceRidCache: String? = null
        private set

    fun getCommonDeviceRidCache(): String? = commonDeviceRidCache

    /** The firewall devices (rid, name), as the inventory last listed them unfiltered. */
    var commonDevicesList: List<InventoryListDevicesModel>? = null

    /** Remembers the device picked on one screen so the others open on it. */
    fun updateDeviceRidCache(id: String?) {
        commonDeviceRidCache = id
    }

    fun clear() {
        commonDeviceRidCache = null
        commonDevicesList = null
    }
}
