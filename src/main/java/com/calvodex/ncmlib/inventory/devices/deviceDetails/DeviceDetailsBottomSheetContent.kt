/*
 * Renders the content of the device-details modal bottom sheet, picking one of three sheets from
 * the current value of bottomSheetContentState. The constructor collects the shared view models,
 * sheet and snackbar states and the navigation controller, and the composable invoke forwards the
 * ones each sheet needs. Snackbar states arrive wrapped in Ref.ObjectRef and are unwrapped with
 * .element before being handed on. The hostname sheet gets a callback that marks the device list
 * for refresh and reloads this device.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.setRefreshDeviceList
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.UpdateHostNameBottomSheetContent
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.FirmWareVulnerabilityDetailsBottomSheet
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref

class DeviceDetailsBottomSheetContent(
    private val viewModel: DeviceDetailsViewmodel,
    private val bottomSheetState: ModalBottomSheetState,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val vulnDetailsViewModel: DevFirmwareViewModel,
    private val navController: NavController,
    private val bottomSheetContentState: MutableState<BottomSheet>,
    private val systemInfoState: State<SystemInfo?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Reading .value here makes the composable recompose and switch sheets whenever another
        // part of the screen assigns a new BottomSheet.
        when (bottomSheetContentState.value) {
            BottomSheet.SYSTEM_INFO -> {
                // systemInfoState.value can be null, so the system info sheet is shown even before
                // any info has loaded.
                SystemInfoBottomSheetContent(
                    systemInfoState.value,
                    viewModel.resourceID,
                    bottomSheetState,
                )
            }

            BottomSheet.UPDATE_HOSTNAME -> {
                // The resource ID is passed on as a string.
                val devID = viewModel.resourceID
                // viewModel<DeviceViewModel>() looks up a DeviceViewModel from the current
                // ViewModelStoreOwner, creating it if none exists yet.
                UpdateHostNameBottomSheetContent(
                    bottomSheetState,
                    devID.toString(),
                    viewModel<DeviceViewModel>(),
                    false,
                    snackbarHostState,
                    snackbarTextState.element,
                    snackbarVisibilityState.element
                ) {
                        // When the trailing callback runs, it sets the shared refresh flag for the
                        // device list and then reloads this device's details.
                        setRefreshDeviceList(true)
                        viewModel.refresh()
                    }
            }

            // The vulnerability tap opens the sheet as VULNERABILITY_DETAILS.
            BottomSheet.FIRMWARE_VUL, BottomSheet.VULNERABILITY_DETAILS -> {
                // With no vulnerability selected this branch draws nothing, so the sheet opens
                // empty for both FIRMWARE_VUL and VULNERABILITY_DETAILS.
                if (selectedVulnerability != null) {
                    // logUrlClick sends an analytics event for reference-URL clicks to the
                    // callbacks held by NCMUtil.
                    FirmWareVulnerabilityDetailsBottomSheet(
                        vulnerability = selectedVulnerability!!,
                        viewModel = vulnDetailsViewModel,
                        bottomSheetState = bottomSheetState,
                        navController = navController,
                        logUrlClick = {
                            NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_REF_URL_CLICKED)
                        }
                    )
                }
            }

        }
    }
}
