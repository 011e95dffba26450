/*
 * Immutable value holding one device's severity, exploit flag, identifiers, vendor and version
 * details; rsId and hostName may be null.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

data class ExposedDevDetailsNavItem(
    val rsId: String?,
    val severity: String,
    val exploit: Boolean,
    val dgId: String,
    val hostName: String?,
    val vendor: String,
    val version: String,
    val isVersionDistribution: Boolean
)
