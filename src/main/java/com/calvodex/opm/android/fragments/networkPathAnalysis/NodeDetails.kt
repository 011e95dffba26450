/*
 * Holds one path node's round-trip times, packet loss, status and names as strings; reachability
 * and moName are optional.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

data class NodeDetails(
    val maxRTT: String,
    val nodeName: String,
    val avgRTT: String,
    val nodeDisplayName: String,
    val minRTT: String,
    val packetLossPercent: String,
    val status: String,
    val nodeLocation: String,
    val destinationReachable: Boolean? = null,
    val ASName: String,
    val moName: String? = null

)
