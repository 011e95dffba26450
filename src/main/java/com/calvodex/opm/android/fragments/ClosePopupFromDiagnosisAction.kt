/*
 * A no-argument callback that hides the custom popup by clearing the shared shown flag, doing
 * nothing when it is already false.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState

internal class ClosePopupFromDiagnosisAction(
    private val customPopupDialogShown: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (customPopupDialogShown.value) {
            customPopupDialogShown.value = false
        }
    }
}
