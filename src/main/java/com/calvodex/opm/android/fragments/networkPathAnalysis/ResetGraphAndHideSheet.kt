/*
 * Passes the node list to resetNetworkGraph, then suspends until the bottom sheet is hidden.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.ModalBottomSheetState

suspend fun ResetGraphAndHideSheet(
    nodes: MutableList<Nodee>,
    sheetState: ModalBottomSheetState,
) {
    resetNetworkGraph(nodes)
    sheetState.hide()
}
