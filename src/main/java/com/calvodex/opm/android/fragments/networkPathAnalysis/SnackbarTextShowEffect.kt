/*
 * Replaces any visible snackbar with an indefinite one showing the current snackBarTextState text,
 * with the loading string as its action label.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

internal class SnackBarTextShowEffect(private val snackBarHostState: SnackbarHostState, private val snackBarTextState: MutableState<String>, private val loading: String){
    suspend operator fun invoke() {
        snackBarHostState.currentSnackbarData?.dismiss()
        // The text is read once here, so later changes to the state do not alter a snackbar that
        // is already shown.
        snackBarHostState.showSnackbar(snackBarTextState.value, loading, duration = SnackbarDuration.Indefinite)
    }
}
