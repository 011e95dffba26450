package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Switches the current device to draft versions and reloads its version list,
// unless a version or config request is still running.
fun loadCurrentDeviceVersionData(
    compareViewModel: CompareViewModel,
    currentDeviceList: ArrayList<CompareDevices>,
    context: Context
) {

    // The error flag is cleared even when the load is skipped because a version or config request
    // is still running.
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)

        compareViewModel.currentType = "Draft"
        val currentIp = compareViewModel.currentIp
        // The device is matched by resourceName against currentIp. With no match or an empty
        // resourceId no request is sent, but currentType is already "Draft".
        val currentDeviceId = currentDeviceList.find { it.resourceName == currentIp }?.resourceId
        val type = compareViewModel.currentType
        if(!currentDeviceId.isNullOrEmpty())
        compareViewModel.getCompareVersionDataCurrent(context = context, id = currentDeviceId, type = type,currentdeviceIp = "")
    }
}

/**
 * Takes the same steps as loadCurrentDeviceVersionData and leaves the same state.
 */
fun loadCurrentDeviceVersionDataAgain(
    compareViewModel: CompareViewModel,
    currentDeviceList: ArrayList<CompareDevices>,
    context: Context
) {

    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)

        compareViewModel.currentType = "Draft"
        val currentIp = compareViewModel.currentIp
        val currentDeviceId = currentDeviceList.find { it.resourceName == currentIp }?.resourceId
        val type = compareViewModel.currentType
        if(!currentDeviceId.isNullOrEmpty())
        compareViewModel.getCompareVersionDataCurrent(
            context = context,
            id = currentDeviceId,
            type = type,
            currentdeviceIp = ""
        )
    }
}

fun selectSecondDeviceIp(
    compareViewModel: CompareViewModel,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    compareViewModel.selectedField = "Device 2 IP"


    scope.launch {
        modalBottomSheetState.show()

    }
}


fun selectSecondDeviceVersion(
    compareViewModel: CompareViewModel,
    currentVersionList: ArrayList<CompareVersions>?,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    compareViewModel.selectedField = "Device 2 Version"
    // The sheet opens only once a first version is chosen and the list holds real versions. A list
    // led by the "No Versions Available" placeholder keeps it closed.
    if (!currentVersionList.isNullOrEmpty() && compareViewModel.currentVersion != "Select Version" && currentVersionList[0].versionNo != "No Versions Available" && currentVersionList[0].draftName != "No Versions Available"
    ) {
        scope.launch {

            modalBottomSheetState.show()

        }

    }
}

/**
 * Flags are only set here, never cleared, so each stays until other code resets it.
 */
fun showErrorBorder(viewModel: CompareViewModel) {
    if (viewModel.currentIp == "Select Device")
        viewModel.currentDeviceError = true
    // Only "No Versions Available" flags a version here; "Select Version" does not, though
    // validInputCheck rejects both.
    if (viewModel.currentVersion == "No Versions Available")
        viewModel.currentVersionError = true
    if (viewModel.compareIp == "Select Device")
        viewModel.compareDeviceError = true
    if (viewModel.compareVersion == "No Versions Available")
        viewModel.compareVersionError = true

}

@Composable
fun ShowLoadingScreen() {

    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(alignment = Alignment.Center),

            color = colorResource(id = R.color.topBarBackground)
        )
    }
}

fun validInputCheck(viewModel: CompareViewModel): Boolean {
    val currentVersion = viewModel.currentVersion
    val compareVersion = viewModel.compareVersion
    // True only when both devices and both versions hold real selections rather than placeholder
    // labels.
    return (currentVersion != "No Versions Available" && compareVersion != "No Versions Available" && compareVersion != "Select Version" && currentVersion != "Select Version" && viewModel.compareIp != "Select Device" && viewModel.currentIp != "Select Device")
}
