package com.calvodex.fwa.utils

import android.graphics.Color
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab

object Constants {
    /** Key of the widget filter (time, device) of an inventory tab's details pages. */
    fun getInventoryWidgetFilterKey(inventoryTab: InventoryTab): String = "${inventoryTab.link}-widget-filters"

    /** Time ranges of the details pages (server key to label), in menu order. */
    val timeMapMedium: Map<String, String> = linkedMapOf(
        "today" to "Today",
        "yesterday" to "Yesterday",
        "last7" to "Last 7 Days",
        "last30" to "Last 30 Days"
    )

    /** Time ranges of the inventory list filter. */
    val timeMapSmall: Map<String, String> = linkedMapOf(
        "today" to "Today",
        "yesterday" to "Yesterday",
        "last7" to "Last 7 Days"
    )

    private val chartColors = listOf("#3996DD", "#45BD7F", "#FAAD5A", "#FB5A57", "#AC4CAB", "#E8DE65", "#26A69A", "#8D6E63")

    /** [count] series colours for a chart, repeating the palette. */
    fun getColorsArray(count: Int): List<Int> = List(count) { Color.parseColor(chartColors[it % chartColors.size]) }
}
