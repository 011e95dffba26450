/*
 * Holds one network path's details as strings; the probe ID and probe display name may be null and
 * default to null.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

data class NetworkPathData(
    val pathName: String,
    val destinationPort: String,
    val sourceDisplayName: String,
    val managed: String,
    val name: String,
    val destinationHost: String,
    val moID: String,
    val status: String,
    val probeID: String? = null,
    val probeDisplayName: String? = null
)
