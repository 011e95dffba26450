/*
 * Supplies bottom-sheet content that shows AuthorizeBottomSheet for one change and routes its
 * click, failure and success callbacks to analytics events. A true isChecked selects the
 * unauthorize event, while false or null selects the authorize one. On success, the view model
 * reloads the change's config file details before the authorize flag is set.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.NavigationLib.setAuthorizeEnabled
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.AuthorizeBottomSheet
import com.calvodex.ncmlib.inventory.changes.Change
import com.zoho.apptics.ncm.ZAEvents

/**
 * Implementing the composable ColumnScope function type lets an instance be passed directly
 * wherever sheet content lambdas are expected.
 */
class ChangeDetailsBottomSheetContent(
    val authorizeBottomSheetState: ModalBottomSheetState,
    val change: Change,
    val snackbarHostState: SnackbarHostState,
    val snackbarTextState: MutableState<String>,
    val snackbarVisibilityState: MutableState<Boolean>,
    private val viewModel: ChangeDetailsViewModel
):@Composable (ColumnScope) -> Unit{
    @Composable
    override fun invoke(p1: ColumnScope) {
        AuthorizeBottomSheet(
            authorizeBottomSheetState = authorizeBottomSheetState,
            change = change,
            snackbarHostState = snackbarHostState,
            snackbarTextState = snackbarTextState,
            snackbarVisibilityState = snackbarVisibilityState,
            onAuthorizeClicked = { isChecked -> onAuthorizeClicked(isChecked) },
            onAuthorizeFailure = { isChecked -> onAuthorizeFailure(isChecked) },
            onAuthorizeSuccess = { isChecked -> onAuthorizeSuccess(viewModel, change, isChecked) }
        )
    }
}

/**
 * Only an explicit true counts as checked, so a null isChecked logs the authorize event.
 */
private fun onAuthorizeClicked( isChecked: Boolean?) {
    NCMUtil.callbacks.addEvent(if (isChecked == true) ZAEvents.CHANGE_DETAILS.ZA_UNAUTHORIZE_CLICKED else ZAEvents.CHANGE_DETAILS.ZA_AUTHORIZE_CLICKED)
}
private fun onAuthorizeFailure( isChecked: Boolean?) {
    NCMUtil.callbacks.addEvent(if (isChecked == true) ZAEvents.CHANGE_DETAILS.ZA_UNAUTHORIZE_FAILURE else ZAEvents.CHANGE_DETAILS.ZA_AUTHORIZE_FAILURE)
}
// Logs the outcome, then reloads the config details and toggles the authorize action once they arrive
private fun onAuthorizeSuccess(viewModel: ChangeDetailsViewModel,change: Change, isChecked: Boolean?) {
    NCMUtil.callbacks.addEvent(if (isChecked == true) ZAEvents.CHANGE_DETAILS.ZA_UNAUTHORIZE_SUCCESS else ZAEvents.CHANGE_DETAILS.ZA_AUTHORIZE_SUCCESS)
    viewModel.getConfigFileDetails(change.id,{
        // The change captured at construction decides the flag: isAuthorized false gives 1, and
        // true gives 0.
        setAuthorizeEnabled(if (!change.isAuthorized) 1 else 0)
    })
}
