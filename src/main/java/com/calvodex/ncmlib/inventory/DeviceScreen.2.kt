package com.calvodex.ncmlib.inventory

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Search and filter are only available while the devices screen is started.
private fun onDevicesScreenLifecycleEvent(
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    when(event) {
        Lifecycle.Event.ON_STOP -> {
            setSearchEnable(false)
            setFilterEnabled(false)
        }
        Lifecycle.Event.ON_START -> {
            setSearchEnable(true)
            setFilterEnabled(true)
        }
        else -> {}
    }
}

private fun getSearchText(SearchText: MutableState<String>) = SearchText.value

fun getFailedDevices(failedDevices: MutableState<List<Pair<String, Pair<String, String>>>>): List<Pair<String, Pair<String, String>>> {
    return failedDevices.value
}

private fun isAddDeviceSheetShown(showAddDeviceBottomSheet: MutableState<Boolean>): Boolean {
    return showAddDeviceBottomSheet.value
}

fun setAddDeviceSheetShown(showAddDeviceBottomSheet: MutableState<Boolean>, newValue: Boolean): Unit {
    showAddDeviceBottomSheet.value = newValue
}

fun getShowSuccessBottomSheet(showSuccessBottomSheet: MutableState<String>): String {
    return showSuccessBottomSheet.value
}

fun getSelectedDevice(selectedDevice: MutableState<Device>): Device {
    return selectedDevice.value
}

fun onAddDeviceSheetAction(scope: CoroutineScope, showAddDeviceBottomSheet: ModalBottomSheetState): Unit {
    // hide() suspends, so it must run inside a coroutine.
    scope.launch { showAddDeviceBottomSheet.hide() }
}

private fun getCurrentSelection(currentSelection: MutableState<Int>): Int {
    return currentSelection.value
}

private fun setCurrentSelection(currentSelection: MutableState<Int>, newValue: Int): Unit {
    currentSelection.value = newValue
}

private fun getIsScrolledDown(isScrolledDown: MutableState<Boolean>): Boolean {
    return isScrolledDown.value
}

private fun setIsScrolledDown(isScrolledDown: MutableState<Boolean>, newValue: Boolean): Unit {
    isScrolledDown.value = newValue
}

private fun getExpandedFraction(expandedFraction: MutableState<Float>): Float {
    return expandedFraction.value
}

private fun setExpandedFraction(expandedFraction: MutableState<Float>, newValue: Float): Unit {
    expandedFraction.value = newValue
}

@Composable
fun UpdateHostNameBottomSheetContent(
    showUpdateHostNameBottomSheet: ModalBottomSheetState,
    hostName: String?,
    viewModel: DeviceViewModel,
    showErrorSnackBar: Boolean,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: MutableState<String>,
    snackbarVisibilityState: MutableState<Boolean>,
    onSuccess: () -> Unit
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val currentSelection = remember { mutableStateOf(0) }
    val isScrolledDown = remember { mutableStateOf(false) }
    val expandedFraction = remember { mutableStateOf(0.67f) }
    // Reset the selection and scroll state whenever the sheet's visibility changes.
    LaunchedEffect(!showUpdateHostNameBottomSheet.isVisible) {
        // This also runs on first composition, so a freshly opened sheet starts at selection 0.
        setCurrentSelection(currentSelection, 0)
        setIsScrolledDown(isScrolledDown, false)
    }
    // Once the content has been scrolled, the sheet grows to 92.5% of the height. Otherwise it
    // uses the stored fraction, which starts at 67%.
    val baseFraction = if(getIsScrolledDown(isScrolledDown)) 0.925f else {
        getExpandedFraction(expandedFraction)
    }
    // The spring animates between the two heights, so the jump from 0.67 to 0.925 is not abrupt.
    val expandedFractionAnimation by animateFloatAsState(baseFraction,
        spring(stiffness = 400f), label = "")
    if (hostName != null) {
        val isScrolling = scrollState.isScrollInProgress
        // This reruns when a scroll starts or stops. The scroll offset is checked at those
        // moments, not on every frame.
        LaunchedEffect(isScrolling){
            // Scrolled-down state latches. It only clears when the sheet's visibility changes.
            if (!getIsScrolledDown(isScrolledDown))
                setIsScrolledDown(isScrolledDown, scrollState.value > 0)
        }
        UpdateHostNameContent(
            viewModel,
            showUpdateHostNameBottomSheet,
            hostName,
            Modifier.fillMaxHeight(expandedFractionAnimation),
            scrollState,
            getCurrentSelection(currentSelection),
            remember(scope, showUpdateHostNameBottomSheet, snackbarTextState, snackbarHostState, viewModel, snackbarVisibilityState, onSuccess)
            {{ device: String, ongoingOperation: Operations, selectedProfileName: String->
                if (!isAnyOngoingOperations()) {
                    scope.launch { showUpdateHostNameBottomSheet.hide() }
                    // This scope is not tied to the composition, so the snackbar survives the
                    // sheet leaving the screen.
                    CoroutineScope(Dispatchers.Main).launch { snackbarHostState.showSnackbar(snackbarTextState.value) }
                    // The update runs on the Default dispatcher, off the main thread. It is not
                    // cancelled when the sheet hides.
                    CoroutineScope(Dispatchers.Default).launch {
                        updateHostNameOperation(device, ongoingOperation, selectedProfileName, viewModel, snackbarHostState, snackbarVisibilityState, scope, onSuccess)
                    }
                }
            }}
        )
    }
}
