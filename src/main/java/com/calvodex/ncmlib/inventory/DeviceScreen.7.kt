package com.calvodex.ncmlib.inventory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.clickedEvent
import com.calvodex.ncmlib.Utils.failureEvent
import com.calvodex.ncmlib.Utils.successEvent
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.devOperations
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The device is saved to the recent list before navigation; the route gets the id and a literal
 * false as path segments, e.g. id 42 gives ".../42/false".
 */
val deviceListItemNavigate = { device: Device, navController: NavController ->
    NCMUtil.addRecentDevice(DeviceForSharedPref(device.id,device.backUpStatus,device.resourceName))
    if (showSearchField) {
        // The hold flag is set only when the search field was open, recording that before it is
        // hidden.
        onSearchHold = true
        showSearchField = false
    }
    NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_DETAILS_CLICKED)
    navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/" + false)
}

val setDeviceListItemFlag = { state: MutableState<Boolean> ->
    state.value = true
}

// Runs the operation on the device and reports the outcome through showMessage.
fun performOperation(
    deviceId: String,
    operation: Operations,
    dismissLoading: () -> Unit,
    snmpProfile: String? = null,
    scope: CoroutineScope,
    showMessage: (String, Boolean) -> Unit
) {
    // The click is logged at once, before the request starts, so it is counted even if the request
    // fails.
    clickedEvent(operation)
    scope.launch {
        val result = devOperations(
            deviceId,
            operation,
            snmpProfile
        )
        // Loading is dismissed for every outcome, including results that are neither Success nor
        // Error, so the spinner never outlives the request.
        dismissLoading()
        when (result) {
            is APIResultWrapper.Success -> {
                // The device leaves the recent list only after an unmanage succeeds; a failed
                // unmanage keeps it there.
                if (operation == Operations.UNMANAGE) {
                    NCMUtil.removeRecentDevice(deviceId)
                }
                successEvent(operation)
                showMessage(result.data.toString(), true)
            }

            is APIResultWrapper.Error -> {
                failureEvent(operation)
                showMessage(result.message,false)
            }

            else -> {}
        }
    }
}

val devicesResultValue = { state: State<APIResultWrapper<List<Device>>> ->
    state.value
}

val setDevicesSearchText = { state: MutableState<String>, value: String ->
    state.value = value
}

val setDevicesPairs = { state: MutableState<List<Pair<String, Pair<String, String>>>>, value: List<Pair<String, Pair<String, String>>> ->
    state.value = value
}

private val setDevicesFilter = { state: MutableState<String>, value: String ->
    state.value = value
}

val setSelectedDevice = { state: MutableState<Device>, device: Device ->
    state.value = device
}

private val hostNameSheetFloat = { state: androidx.compose.runtime.State<Float> ->
    state.value
}

val setHostNameText = { state: MutableState<String>, value: String ->
    state.value = value
}

val hostNamesResult = { state: androidx.compose.runtime.State<APIResultWrapper<List<String>>> ->
    state.value
}

/**
 * The argument is ignored; the offset is always -40.
 */
val deviceListItemOffset1 = { v: Int -> -40 }

val deviceListItemOffset2 = { h: Int -> -40 }
