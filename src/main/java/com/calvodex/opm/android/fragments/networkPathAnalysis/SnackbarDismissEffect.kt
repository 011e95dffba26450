/*
 * Dismisses the snackbar now shown and does nothing when none is visible.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.SnackbarHostState

internal class SnackBarDismissEffect(private val snackBarHostState: SnackbarHostState) {
    suspend operator fun invoke() {
        snackBarHostState.currentSnackbarData?.dismiss()
    }
}
