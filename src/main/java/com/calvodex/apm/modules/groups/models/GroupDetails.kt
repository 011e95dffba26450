/*
 * Mutable record of a display name, outage text, severity, resource id and availability
 * percentage.
 */
package com.calvodex.apm.modules.groups.models

data class GroupDetails(
    var displayName: String,
    var outages: String,
    var health_severity: Int,
    var resource_id: String,
    var today_avail_percent: Double,

    )
