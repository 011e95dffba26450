/*
 * Shows a long snackbar with an Error result's message, first dismissing any visible snackbar so
 * the new one is not queued behind it.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import com.calvodex.pushnotification.api.APIResultWrapper

suspend fun showUpdateErrorSnackbar(snackbarHostState: SnackbarHostState, updateState: APIResultWrapper<String>) {
    snackbarHostState.currentSnackbarData?.dismiss()
    // Callers must pass an Error; any other state makes this cast throw.
    snackbarHostState.showSnackbar((updateState as APIResultWrapper.Error).message, "Failure", SnackbarDuration.Long)
}
