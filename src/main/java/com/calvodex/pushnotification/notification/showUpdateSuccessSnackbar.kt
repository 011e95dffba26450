/*
 * Dismisses any current snackbar, hides the bottom sheet, then shows a short snackbar with the
 * Success result's data as text.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import com.calvodex.pushnotification.api.APIResultWrapper

suspend fun showUpdateSuccessSnackbar(snackbarHostState: SnackbarHostState, sheetState: ModalBottomSheetState, updateState: APIResultWrapper<String>) {
    snackbarHostState.currentSnackbarData?.dismiss()
    // hide suspends until the sheet finishes closing, so the snackbar appears afterwards; the cast
    // below needs a Success state.
    sheetState.hide()
    snackbarHostState.showSnackbar((updateState as APIResultWrapper.Success).data.toString(), "Success", SnackbarDuration.Short)
}
