/*
 * Handles the result of one list item's manage request. On success it clears currentDataID and
 * reloads the list. Otherwise it records the item for a retry and shows the failure text in an
 * indefinite snackbar.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ListItemDataFetchedListener(
    private val viewModel: NetworkPathListViewModel,
    private val snackBarHostState: SnackbarHostState,
    private val listData: NetworkPathData,
    private val snackBarTextState: MutableState<String>,
    private val failure: String
) : ManagePathDataFetched {
    override fun onDataFetched(string: String, failureMessage: String?) {
        // Only the exact string "Success" counts as success; any other value takes the failure
        // branch.
        if (string == "Success") {
            viewModel.currentDataID = Pair("", null)
            snackBarHostState.currentSnackbarData?.dismiss()
            viewModel.listData()
        } else {
            // Stores the item's moID with true whenever managed is anything but the string "true".
            // DelayedListRefresh reads this pair later.
            viewModel.currentDataID = Pair(listData.moID, listData.managed != "true")
            snackBarTextState.value = failureMessage.toString()
            snackBarHostState.currentSnackbarData?.dismiss()
            // A fresh Main scope is needed because this callback cannot suspend but showSnackbar
            // does.
            CoroutineScope(Dispatchers.Main).launch {
                FailureTextSnackbarEffect(snackBarTextState, snackBarHostState, failure)()
            }
        }
    }
}
