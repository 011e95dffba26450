/*
 * Immutable record of one associated monitor's name, resource id and health severity, with a
 * mutable image value.
 */
package com.calvodex.apm.modules.infrastructure.models

data class AssociatedMonitorsDetails(

    val display_name: String,
    val resource_id: String,
    var image: Int = 0,
    val health_severity: Int
)
