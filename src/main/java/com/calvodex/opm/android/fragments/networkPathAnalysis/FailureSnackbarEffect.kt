/*
 * Shows an indefinite snackbar with the failure message and the failure string as its action
 * label, suspending until it is dismissed or acted on.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal class FailureSnackbarEffect(private val failureMessage: String?, private val snackBarHostState: SnackbarHostState, private val failure: String){
    suspend operator fun invoke() {
        // A null failureMessage becomes the text "null" through toString().
        snackBarHostState.showSnackbar(failureMessage.toString(), failure, duration = SnackbarDuration.Indefinite)
    }
}
