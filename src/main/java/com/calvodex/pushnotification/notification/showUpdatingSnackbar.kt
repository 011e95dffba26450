/*
 * Replaces any visible snackbar with an indefinite loading message; the call suspends until
 * something else dismisses it.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun showUpdatingSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.currentSnackbarData?.dismiss()
    snackbarHostState.showSnackbar("Updating...", "Loading", SnackbarDuration.Indefinite)
}
