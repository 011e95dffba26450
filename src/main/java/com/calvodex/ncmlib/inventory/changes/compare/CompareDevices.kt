package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.common.DiffLimitAlertDialogBuilder
import com.calvodex.ncmlib.inventory.changes.config.ConfigData
import com.calvodex.ncmlib.inventory.changes.modalsheet.CompareDevicesBottomSheet
import kotlinx.coroutines.launch

@Composable
fun CompareDevicesConfig(
    navController: NavController,
    context: Context,
    viewModel: CompareViewModel = viewModel(),
    scaffoldState: ScaffoldState,
    compareFileType: String?,
    compareResourceName: String?,
    compareVersionNo: String?,
    currentFileType: String?,
    clickedCurrentVersion: String?,
    clickedCurrentDevice: String?,
    fromChange: Boolean
) {
    LocalConfiguration.current.orientation = Configuration.ORIENTATION_PORTRAIT
    val devicesWithType = viewModel.dl.collectAsState()
    val listOfCompareVersions = viewModel.vl1.collectAsState()
    val listOfCurrentVersions = viewModel.vl2.collectAsState()
    val currentState = viewModel.currentState.collectAsState()
    val configList = viewModel.configData.collectAsState()
    // Loads the compare data only once per view model
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs again whenever this composable re-enters composition, so the
        // view model flag is what stops repeat fetches.
        if (!viewModel.compareLoadedOnce) {
            var resourceName = ""
            if (fromChange) {
                resourceName = compareResourceName ?: ""
            }
            viewModel.getCompareDevicesData(
                context,
                "",
                resourceName,
                fromChange
            ) {
                // In the change flow the first loaded device's resourceName is the filter key,
                // with "" when the list is empty.
                if (!fromChange) {
                    viewModel.filterVersionList(
                        context
                    )
                } else {
                    viewModel.filterVersionsList(
                        resourceName = devicesWithType.value.firstOrNull()?.resourceName ?: "",
                        compareVersionNo = compareVersionNo,
                        compareType = compareFileType ?: "",
                        currentDevice = "",
                        currentFileType ?: "",
                        context
                    )
                }
            }
            // The flag is set as soon as getCompareDevicesData returns, not from inside its
            // callback.
            viewModel.compareLoadedOnce = true
        }
    }
    // Drill-down is always on in module mode and otherwise follows fromChange. The effect re-runs
    // only when navController changes.
    LaunchedEffect(navController, block = {
        setDrillDown(if (!isModule()) fromChange else true)
    })

    if (viewModel.alertDialog.value) {
        // Requires configList to hold at least one entry whose diffLimitMsg is non-null; the cast,
        // the index and the !! all throw otherwise.
        val x1 = (configList.value as List<ConfigData>)[0].diffLimitMsg!!
        // Only the text after the first 30 characters of the message is shown, and substring
        // throws if the message is shorter than 30.
        val diffLimitMsg = x1.substring(30)
        DiffLimitAlertDialogBuilder(
            setOnDismissAction = { viewModel.dismissDiffLimitAlert(Unit) },
            "Diff Limit Exceeds",
            diffLimitMsg
        )
    }

    val deviceData = devicesWithType.value.map { it.resourceName }
    // toSet drops duplicate names but keeps first-seen order, so [a, b, a] becomes [a, b].
    val devicesFit = deviceData.toSet()
    // Running and Startup versions are labelled by versionNo and drafts by draftName. Any other
    // type gives an empty list.
    val versionNoData = when (viewModel.compareType) {
        "Running", "Startup" -> listOfCompareVersions.value.map { it.versionNo }
        "Draft" -> listOfCompareVersions.value.map { it.draftName }
        else -> listOf()
    }
    val versionNoFit = versionNoData.toSet()

    val versionNoDataCurrent = when (viewModel.currentType) {
        "Running", "Startup" -> listOfCurrentVersions.value.map { it.versionNo }
        "Draft" -> listOfCurrentVersions.value.map { it.draftName }
        else -> listOf()
    }
    val versionNoFitCurrent = versionNoDataCurrent.toSet()

    // This is true only for one to five distinct devices, so 3 devices gives true, 6 gives false,
    // and an empty set gives false.
    val deviceGreaterThanFive = if (devicesFit.isEmpty()) false else devicesFit.size <= 5
    val versionNoGreaterThanFive =
        if (versionNoFit.isEmpty()) false else versionNoFit.size <= 5

    val versionNoGreaterThanFiveCurrent =
        if (versionNoFitCurrent.isEmpty()) false else versionNoFitCurrent.size <= 5

    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    CompareDevicesBottomSheet(
        devicesWith = devicesWithType.value,
        context = context,
        viewModel = viewModel,
        sheetState = sheetState,
        isScrollEnabled =
        when (viewModel.selectedField) {
            "Device 1 Version" -> versionNoGreaterThanFive
            "Device 2 Version" -> versionNoGreaterThanFiveCurrent
            "Device 1 IP", "Device 2 IP" -> deviceGreaterThanFive
            else -> {
                false
            }
        },
        lazyList = when (viewModel.selectedField) {
            "Device 1 Version" -> versionNoFit.toList()
            "Device 2 Version" -> versionNoFitCurrent.toList()
            "Device 1 IP", "Device 2 IP" -> devicesFit.toList()
            else -> listOf()
        },
        listState = when (viewModel.selectedField) {
            "Device 1 Version" -> viewModel.device1VersionListState
            "Device 2 Version" -> viewModel.device2VersionListState
            "Device 1 IP" -> viewModel.device1IPListState
            "Device 2 IP" -> viewModel.device2IPListState
            else -> LazyListState()
        },
        onCompareAction = {
            CompareDevicesConfig4(
                interactionSource = interactionSource,
                navControllerCompareDevices = navController,
                coroutineScope = coroutineScope,
                scaffoldState,
                viewModel = viewModel,
                context = context,
                sheetState = sheetState,
                fromChange,
                currentState = currentState,
                compareState = devicesWithType,
                deviceList = listOfCompareVersions,
                listOfCurrentVersions = listOfCurrentVersions
            )
        },
    )
    // Back is only intercepted while the sheet shows, so the first press hides the sheet instead
    // of leaving the screen.
    if (sheetState.isVisible) {
        BackHandler {
            coroutineScope.launch { sheetState.hide() }
        }
    }
}
