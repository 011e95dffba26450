/*
 * Passes the node list to resetNetworkGraph, hides the sheet, then sets the view model's sheet
 * state to LOADING.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.ModalBottomSheetState

suspend fun ResetGraphAndShowLoading(
    nodes: MutableList<Nodee>,
    sheetState: ModalBottomSheetState,
    viewModel: NetworkViewModel,
) {
    resetNetworkGraph(nodes)
    sheetState.hide()
    // This runs only after hide() returns.
    viewModel.bottomSheetState.value = NetworkViewModel.BottomSheetState.LOADING
}
