/*
 * Flow collector that closes the custom popup on every emitted value; the emitted Boolean itself
 * is ignored, since only its arrival matters.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class NotificationFragmentHidePopupOnScroll(private val customPopupDialogShown: MutableState<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (customPopupDialogShown.value) {
            customPopupDialogShown.value = false
        }
    }
}
