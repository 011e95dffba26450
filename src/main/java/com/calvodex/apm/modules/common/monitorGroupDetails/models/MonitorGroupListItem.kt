/*
 * Holds one list row: identifier, name, health severity, uptime and an optional image string that
 * can be reassigned.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails.models

data class MonitorGroupListItem(
    val resourceID: String,
    val name: String,
    val healthSeverity: Int,
    val upTime: Double,
    var img: String?=null
) {
}
