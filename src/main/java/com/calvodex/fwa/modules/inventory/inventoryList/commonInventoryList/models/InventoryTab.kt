package com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models

import com.calvodex.fwa.R
import java.io.Serializable

/** The inventory's tabs, in tab order; [link] is the tab's key in the server's counts. */
enum class InventoryTab(val link: String) : Serializable {
    DEVICES("devices"),
    INTERFACES("interfaces"),
    USERS("users"),
    CLOUD_SERVICES("cloudServices"),
    USED_RULES("usedRules");

    companion object {
        val tabStringResourceMap: Map<InventoryTab, Int> = linkedMapOf(
            DEVICES to R.string.inventory_devices,
            INTERFACES to R.string.inventory_interfaces,
            USERS to R.string.inventory_users,
            CLOUD_SERVICES to R.string.inventory_cloud_services,
            USED_RULES to R.string.inventory_used_rules
        )

        val tabPositionTabKeyMap: Map<Int, InventoryTab> = entries.associateBy { it.ordinal }
    }
}
