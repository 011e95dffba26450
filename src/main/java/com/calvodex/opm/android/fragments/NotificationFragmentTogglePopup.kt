/*
 * Flips the custom popup's shown flag, opening the popup when it is hidden and closing it when it
 * is open.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState

class NotificationFragmentTogglePopup(private val customPopupDialogShown: MutableState<Boolean>) {
    public suspend fun invokeSuspend() {
        customPopupDialogShown.value = !customPopupDialogShown.value
    }
}
