/*
 * Immutable record of one device, compared by value: non-null id, host, vendor, version, series
 * and model text plus an integer vulnerabilityCount.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

data class ExposedDevicesItem(
        val id: String,
        val hostName: String,
        val vendor: String,
        val version: String,
        val series: String,
        val model: String,
        val vulnerabilityCount: Int
)
