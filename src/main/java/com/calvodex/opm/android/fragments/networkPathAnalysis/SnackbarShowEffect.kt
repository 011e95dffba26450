/*
 * Replaces any visible snackbar with an indefinite one reading managedOrUnmanaged plus "...", with
 * the loading string as its action label.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal class SnackBarShowEffect(private val snackBarHostState: SnackbarHostState, private val managedOrUnmanaged: String, private val loading: String){
    suspend operator fun invoke() {
        // Dismissing first lets the new snackbar appear at once instead of waiting behind the
        // current one.
        snackBarHostState.currentSnackbarData?.dismiss()
        snackBarHostState.showSnackbar("$managedOrUnmanaged...", loading, duration = SnackbarDuration.Indefinite)
    }
}
