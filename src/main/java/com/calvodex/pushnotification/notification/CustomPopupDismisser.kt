/*
 * Clears the shared popup-shown flag whenever the collected Boolean flow emits anything; the
 * emitted value itself is ignored.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class CustomPopupDismisser(private val customPopupDialogShown: MutableState<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (customPopupDialogShown.value) {
            customPopupDialogShown.value = false
        }
    }
}
