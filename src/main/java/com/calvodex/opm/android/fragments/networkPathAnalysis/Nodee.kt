/*
 * Holds a network-path node: name, connections, loss and round-trip lists, and Compose
 * MutableState selection flags that recompose readers when set.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Generated equals and hashCode read every property, including the mutable lists.
 */
data class Nodee(
    var name: String,
    var connections: MutableList<String>,
    var timeOutHopCount: MutableList<String>,
    var packetLossPercent: MutableList<Double>,
    var likelyPathCount: MutableList<Double>,
    var maxRTT: MutableList<String>,
    var avgRTT: MutableList<String>,
    var minRTT: MutableList<String>,
    var startOrEnd: Boolean,
    var sourceCoordinates: Offset? = null,
    var pathSelected: MutableList<MutableState<Boolean>>,
    var nodeSelected: MutableState<Boolean>,
    var isPathUnreachable: MutableList<Boolean>
)
