/*
 * Applies a switch change to the fragment only while the popup is hidden; if the popup is open,
 * the change just closes it instead.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState

class NotificationFragmentApplySwitchChange(private val customPopupDialogShown: MutableState<Boolean>, private val fragment: NotificationFragment, private val it: Boolean) {
    public suspend fun invokeSuspend() {
        if (!customPopupDialogShown.value) {
            fragment.allowSwitchListener(it)
        } else {
            customPopupDialogShown.value = false
        }
    }
}
