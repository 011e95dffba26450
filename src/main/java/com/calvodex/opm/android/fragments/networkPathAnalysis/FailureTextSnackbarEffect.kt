/*
 * Shows an indefinite snackbar whose text is read from snackBarTextState, with the failure string
 * as its action label. The call suspends until the snackbar is dismissed or acted on.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

internal class FailureTextSnackbarEffect(private val snackBarTextState: MutableState<String>, private val snackBarHostState: SnackbarHostState, private val failure: String){
    suspend operator fun invoke() {
        snackBarHostState.showSnackbar(snackBarTextState.value, failure, duration = SnackbarDuration.Indefinite)
    }
}
