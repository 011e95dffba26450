package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click handlers of the compare screen. They change the config type of the first
// (compare) and second (current) device and load its versions, and they open the
// IP and version selection sheets of the first device.

internal fun compareDevice1Running(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    // The error flag is cleared even when the guard below ignores the click.
    compareViewModel.compareVersionError = false
    // While either version list or the config is loading, the click does nothing beyond clearing
    // the error flag above.
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        // The type is stored before the device lookup, so it changes even when no version request
        // follows.
        compareViewModel.compareType = "Running"
        // The first device whose resourceName equals compareIp is used. No match gives null, and a
        // null or empty id skips the request below.
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            // These handlers always pass an empty string as the last argument.
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Same steps as compareDevice1Running.
 */
internal fun compareDevice1RunningAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Running"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Like compareDevice1Running, but stores "Startup" as the type.
 */
internal fun compareDevice1Startup(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Same steps as compareDevice1Startup.
 */
internal fun compareDevice1StartupAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Like compareDevice1Running, but stores "Draft" as the type.
 */
internal fun compareDevice1Draft(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Draft"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Same steps as compareDevice1Draft.
 */
internal fun compareDevice1DraftAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Draft"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
internal fun selectDevice1Ip(compareViewModel: CompareViewModel, scope: CoroutineScope, listState: ModalBottomSheetState) {
    // The field is marked before the sheet is shown.
    compareViewModel.selectedField = "Device 1 IP"
    // show() suspends, so it runs in a coroutine from the passed scope rather than in the click
    // handler.
    scope.launch {
        listState.show()
    }
}

@OptIn(ExperimentalMaterialApi::class)
internal fun selectDevice1Version(
    compareViewModel: CompareViewModel,
    configVersionsData: ArrayList<CompareVersions>?,
    scope: CoroutineScope,
    listState: ModalBottomSheetState
) {
    // Set before the check, so the field is marked even when the sheet stays closed.
    compareViewModel.selectedField = "Device 1 Version"
    // The sheet only opens when real versions are available
    if (!configVersionsData.isNullOrEmpty() && compareViewModel.compareVersion != "Select Version" && configVersionsData[0].versionNo != "No Versions Available" && configVersionsData[0].draftName != "No Versions Available") {
        scope.launch {
            listState.show()
        }
    }
}

/**
 * Second device: uses currentIp, currentType and currentVersionError in place of the compare
 * fields.
 */
internal fun compareCurrentRunning(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.currentVersionError = false
    // All three loading flags block the change, including the first device's version load, not
    // only the current side's.
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Running"
        // Looked up by currentIp. No match or an empty id leaves currentType changed without a
        // request.
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}

/**
 * Same steps as compareCurrentRunning.
 */
internal fun compareCurrentRunningAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Running"
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}

/**
 * Like compareCurrentRunning, but stores "Startup" as the type.
 */
internal fun compareCurrentStartup(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}

/**
 * Same steps as compareCurrentStartup.
 */
internal fun compareCurrentStartupAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}
