package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Selection flags are Compose MutableState so readers recompose on change; reassigning any var
 * changes equals and hashCode.
 */
data class Nodee(
    var name: String,
    var connections: List<String>,
    var timeOutHopCount: List<String>,
    var packetLossPercent: List<Double>,
    var likelyPathCount: List<Double>,
    var maxRTT: List<String>,
    var avgRTT: List<String>,
    var minRTT: List<String>,
    var startOrEnd: Boolean,
    var sourceCoordinates: Offset? = null,
    var pathSelected: List<MutableState<Boolean>>,
    var nodeSelected: MutableState<Boolean>,
    var isPathUnreachable: List<Boolean>
)
