/*
 * Fills a bottom sheet with the hostname-update content for the device currently chosen for an
 * SNMP operation. The selected device and the snackbar holders are read on each composition, not
 * captured at construction. Their current values are passed to UpdateHostNameBottomSheetContent.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import kotlin.jvm.internal.Ref

internal class DevicesScreenBottomSheetContent(
    private val showUpdateHostNameBottomSheet: ModalBottomSheetState,
    private val viewModel: DeviceViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val selectedDeviceForSNMPOperation: MutableState<Device?>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The id is null when no device is selected. A false flag and an empty trailing lambda are
        // passed through unchanged.
        UpdateHostNameBottomSheetContent(
            showUpdateHostNameBottomSheet,
            selectedDeviceForSNMPOperation.value?.id,
            viewModel,
            false,
            snackbarHostState,
            snackbarTextState.element,
            snackbarVisibilityState.element
        ) {}
    }
}
