/*
 * Holds one probe's details. Only probeID and probeDisplayName are required; every status, count
 * and NAT field defaults to null.
 */
package com.calvodex.opm.android.fragments.probeSelection

data class ProbeData(
    val severity: String? = null,
    val serverStatus: String? = null,
    val deviceCount: String? = null,
    val probeID: String,
    val probeDisplayName: String,
    val natProtocol: String? = null,
    val natName: String? = null,
    val natPort: String? = null
)
