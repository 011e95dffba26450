package com.calvodex.pushnotification.utils

import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.InterfaceItem
import com.calvodex.pushnotification.notification.SourceItem
import java.time.DayOfWeek
import java.util.Locale

/**
 * Returns the days not in weekDays, in DayOfWeek order, title-cased. For example, MONDAY to FRIDAY
 * gives ["Saturday", "Sunday"].
 */
fun getWeekend(weekDays: List<DayOfWeek>):List<String>{
    return (DayOfWeek.entries.toSet() - weekDays.toSet()).map {
        it.name.lowercase().replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }
}
/**
 * Exclusions must match these capitalised names exactly. For example, excluding ["Saturday",
 * "Sunday"] gives "Mon, Tue, Wed, Thu, Fri", and excluding all seven gives "".
 */
fun getWeekdays(excludedDays: List<String>): String {
    val allDays = listOf(
        "Sunday", "Monday", "Tuesday", "Wednesday",
        "Thursday", "Friday", "Saturday"
    )

    val selectedDays = allDays.filter { !excludedDays.contains(it) }

    return if (selectedDays.size == 7) {
        "Everyday"
    } else {
        selectedDays.joinToString(", ") { it.take(3) }
    }
}
/**
 * Names that aren't day names are dropped. For example, ["Sunday"] gives MONDAY to SATURDAY.
 */
fun getSelectedWeekDays(excludedDays: List<String>): List<DayOfWeek> {
    val selected = excludedDays.mapNotNull {
        try {
            DayOfWeek.valueOf(it.uppercase())
        } catch (e: Exception) {
            null
        }
    }.toSet()

    return DayOfWeek.entries.filter { !selected.contains(it) }
}
fun getModuleKey(moduleName:String): String?{
    return when(moduleName){
        "Interface"-> "pnsSelectedInterface"
        "Devices"->"pnsSelectedDevices"
        "IP Groups"->"pnsSelectedIPGroups"
        "Access Points"->"pnsSelectedAccessPoints"
        "Access Point Groups"-> "pnsSelectedAccessPointGroups"
        "Interface Groups"-> "pnsSelectedInterfaceGroups"
        "SSID Groups"-> "pnsSSIDGroups"
        else->null


    }
}
/**
 * Entries with a null routerName are dropped. Each routerName yields one InterfaceItem, in order
 * of first appearance.
 */
fun convertAdvancedFilterToInterfaceItems(advancedFilters: List<AdvancedFilterItem>): List<InterfaceItem> {
    return advancedFilters
        .filter { it.routerName != null }
        .groupBy { it.routerName!! }
        .map { (probeName, items) ->

            val sources = items.map { item ->
                SourceItem(
                    name = item.displayName,
                    probeName = item.deviceName,
                    displayName = item.probeDisplayName
                )
            }

            InterfaceItem(
                probeName = probeName,
                sources = sources
            )
        }
}
/**
 * Reverses getModuleKey and also maps "selectedProfiles". Unknown keys come back unchanged.
 */
fun getModuleName(key: String): String {

    return when (key) {

        "pnsSelectedInterface" -> "Interface"

        "selectedProfiles" ->  "Alert Profiles"
        "pnsSelectedIPGroups" ->  "IP Groups"

        "pnsSelectedDevices" -> "Devices"

        "pnsSelectedAccessPoints" ->  "Access Points"

        "pnsSelectedAccessPointGroups" ->  "Access Point Groups"

        "pnsSSIDGroups" ->  "SSID Groups"

        "pnsSelectedInterfaceGroups" -> "Interface Groups"

        else -> key
    }
}
