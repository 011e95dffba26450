/*
 * Handles a manage request's outcome. It dismisses any visible snackbar, then reloads the list on
 * "Success" or shows the failure message in an indefinite snackbar.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManagePathDataFetchedListener(
    private val snackBarHostState: SnackbarHostState,
    private val viewModel: NetworkPathListViewModel,
    private val failure: String
) : ManagePathDataFetched {
    override fun onDataFetched(string: String, failureMessage: String?) {
        if (string == "Success") {
            snackBarHostState.currentSnackbarData?.dismiss()
            viewModel.listData()
        } else {
            snackBarHostState.currentSnackbarData?.dismiss()
            // Unlike ListItemDataFetchedListener, this failure path leaves currentDataID
            // unchanged. The launch runs on a fresh Main scope because this callback cannot
            // suspend.
            CoroutineScope(Dispatchers.Main).launch {
                FailureSnackbarEffect(failureMessage, snackBarHostState, failure)()
            }
        }
    }
}
