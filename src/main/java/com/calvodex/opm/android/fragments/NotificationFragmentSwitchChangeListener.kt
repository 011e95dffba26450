/*
 * Receives a switch's new Boolean value and launches a coroutine in the given scope that either
 * applies it to the fragment or, if the popup is open, closes the popup.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationFragmentSwitchChangeListener(private val scope: CoroutineScope, private val customPopupDialogShown: MutableState<Boolean>, private val fragment: NotificationFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        scope.launch {
            NotificationFragmentApplySwitchChange(customPopupDialogShown, fragment, p1).invokeSuspend()
        }
    }
}
