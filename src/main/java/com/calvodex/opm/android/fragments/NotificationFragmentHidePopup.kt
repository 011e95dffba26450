/*
 * Closes the custom popup when invoked by clearing the shared shown flag; a popup that is already
 * hidden stays as it is.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState

class NotificationFragmentHidePopup(private val customPopupDialogShown: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        if (customPopupDialogShown.value) {
            customPopupDialogShown.value = false
        }
    }
}
