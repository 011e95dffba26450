/*
 * Waits 600 ms, then asks the view model to switch a network path's managed state, passing a
 * listener built from the snackbar state, text holder and failure message.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun manageNetworkPathAfterDelay(
    viewModel: NetworkPathListViewModel,
    listData: NetworkPathData,
    snackBarHostState: SnackbarHostState,
    snackBarTextState: MutableState<String>,
    failure: String
) {
    delay(600)
    // The flag is true unless managed is exactly "true", so "false", null or any other text
    // requests managing.
    viewModel.manageListNetwork(
        listData.moID, listData.managed != "true",
        ListItemDataFetchedListener(viewModel, snackBarHostState, listData, snackBarTextState, failure)
    )
}
