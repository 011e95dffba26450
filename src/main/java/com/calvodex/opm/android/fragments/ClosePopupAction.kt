/*
 * Dismisses the custom popup by clearing its shared shown flag, leaving an already-hidden popup
 * untouched.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState

internal class ClosePopupAction(
    private val customPopupDialogShown: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (customPopupDialogShown.value) {
            customPopupDialogShown.value = false
        }
    }
}
