/*
 * Immutable value record of an infrastructure item, with outages and image kept as strings and
 * health severity as an integer.
 */
package com.calvodex.apm.modules.infrastructure.models

data class InfrastructureDetails(
    val display_name: String,
    val subgroup: String,
    val outages: String,
    val image: String,
    val health_severity: Int
)
