/*
 * Opens the device list popup and logs the click event, but only when the custom popup is not
 * showing. It neither reads nor sets devicefilteclicked.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

internal class DeviceFilterOpenAction(
    private val customPopupDialogShown: MutableState<Boolean>,
    private val fragment: NotificationFragment
) : () -> Unit {
    override fun invoke() {
        if (!customPopupDialogShown.value) {
            fragment.initiatePopupWindow()
            AppticsEvents.addEvent(ZAEvents.NOTIFICATION.ZA_NOTIFY_SETTINGS_DEVICE_LIST_CLICKED)
        }
    }
}
