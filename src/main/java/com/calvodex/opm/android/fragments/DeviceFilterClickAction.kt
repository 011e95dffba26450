/*
 * Handles a tap on the device filter, where one tap either closes an open custom popup or opens
 * the device list popup and logs an analytics event.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

internal class DeviceFilterClickAction(
    private val customPopupDialogShown: MutableState<Boolean>,
    private val fragment: NotificationFragment
) : () -> Unit {
    override fun invoke() {
        // Closing the popup takes priority, so this tap does not also open the list; the list
        // opens only while devicefilteclicked is false, and the flag is set before the popup is
        // built.
        if (customPopupDialogShown.value) {
            customPopupDialogShown.value = false
        } else if (!fragment.devicefilteclicked) {
            fragment.devicefilteclicked = true
            fragment.initiatePopupWindow()
            AppticsEvents.addEvent(ZAEvents.NOTIFICATION.ZA_NOTIFY_SETTINGS_DEVICE_LIST_CLICKED)
        }
    }
}
