/*
 * After a 600 ms pause, retries the request for the item stored in currentDataID. A
 * ManagePathDataFetchedListener then reloads the list or shows the failure.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.delay

internal class DelayedListRefresh(private val viewModel: NetworkPathListViewModel,private val snackBarHostState: SnackbarHostState, private val failure: String) {
    // Waits briefly, then manages the path held in currentDataID.
    suspend operator fun invoke() {
        delay(600)
        val listData = viewModel.currentDataID
        viewModel.manageListNetwork(
            listData.first,
            listData.second ?: false,
            ManagePathDataFetchedListener(snackBarHostState,viewModel, failure)
        )
    }
}
