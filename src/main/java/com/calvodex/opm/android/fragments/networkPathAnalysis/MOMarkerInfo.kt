/*
 * Immutable holder of display details such as address, status, CPU, memory, packet loss and
 * response time, all stored as strings, plus an optional alarm string pair that defaults to null.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import kotlin.Pair

data class MOMarkerInfo(
    val displayName: String,
    val ipAddress: String,
    val name: String,
    val status: String,
    val statusText: String,
    val type: String,
    val availability: String,
    val cpuValue: String,
    val category: String,
    val memoryValue: String,
    val packetLoss: String,
    val responseTime: String,
    val serialNumber: String,
    val alarm: Pair<String, String>? = null
)
