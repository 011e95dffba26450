package com.calvodex.fwa.modules.compliance.change_management

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.calvodex.fwa.modules.compliance.change_management.components.ConfigChangesReportItem
import com.calvodex.fwa.modules.compliance.change_management.components.ConfigChangesStatisticsBottomSheet
import com.calvodex.fwa.modules.compliance.change_management.components.ConfigChangesTimelineItem
import com.calvodex.fwa.modules.compliance.change_management.components.StartupRunningConflictBottomSheet
import com.calvodex.fwa.modules.compliance.change_management.diff_view.components.HelperDialogForReport
import com.calvodex.fwa.modules.compliance.components.DevicesDropDownSectionComponent
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.common.utils.ToolbarUtil
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.Constants
import com.calvodex.fwa.utils.InteractionListener
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.CenteredStaticTabs
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.SingleSelectionDialog
import com.calvodex.mes_utils.common.components.filter.TimeFilterParamData
import com.calvodex.mes_utils.common.components.mes_page.MESToolBarChooser

/**
 * Change management of a firewall: device and time range, the changes summary (sheet), the
 * startup–running conflicts of Cisco devices (sheet), and the changes as a timeline or a report
 * per day. A timeline entry or a conflict opens the configuration diff ([openDiff]: rid, device
 * name, version or null for the conflict, config type).
 */
@Composable
fun ChangeManagementPage(
    vm: ChangeManagementViewModel,
    setListener: (InteractionListener) -> Unit,
    toolbarUtil: ToolbarUtil,
    openDiff: (String, String, String?, String) -> Unit
) {
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    val sheetHost = remember { BottomSheetHost(density, focusManager) }
    val tab = remember { mutableIntStateOf(0) }
    val picker = remember { mutableStateOf<String?>(null) }
    val reportHelp = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        setListener(sheetHost.defaultBackPressHandler)
        if (vm.devicesState.value !is APIResultWrapper.Success) vm.fetchDevicesList()
    }
    val devicesLoaded = vm.devicesState.value is APIResultWrapper.Success
    LaunchedEffect(devicesLoaded, vm.selectedDeviceId.value, vm.timeFilterParamData.value, tab.intValue) {
        if (!devicesLoaded || vm.getSelectedDevice() == null) return@LaunchedEffect
        vm.fetchStatistics()
        if (tab.intValue == 0) vm.fetchConfigChanges() else vm.fetchChangeReport()
        if (vm.getCurrentDeviceHasStartupRunningConflict()) vm.fetchStartupRunningConflicts()
    }
    sheetHost.SheetClosure {
        Column(Modifier.fillMaxSize().background(FWAColors.tintGrey)) {
            toolbarUtil.CustomToolbar(Modifier.fillMaxWidth(), "Change Management")
            FWAPage(apiResult = vm.devicesState.value, onRefresh = { vm.fetchDevicesList() }, modifier = Modifier.weight(1f)) { modifier ->
                val device = vm.getSelectedDevice()
                Column(modifier.fillMaxSize()) {
                    DevicesDropDownSectionComponent(
                        selectedDeviceName = device?.displayName ?: "",
                        onDeviceNameClick = { picker.value = "device" },
                        trailingElement = { m ->
                            MESToolBarChooser(
                                modifier = m,
                                currentSelection = Constants.timeMapMedium[vm.timeFilterParamData.value.timeFrame] ?: "",
                                onSelect = { picker.value = "time" }
                            )
                        }
                    )
                    SummaryRow(vm) {
                        sheetHost.showBottomSheet { ConfigChangesStatisticsBottomSheet(vm, it) { sheetHost.hideBottomSheet() } }
                    }
                    if (vm.getCurrentDeviceHasStartupRunningConflict()) {
                        Text(
                            "Startup - Running Conflict Report",
                            Modifier.fillMaxWidth().background(FWAColors.tintSurface).clickable {
                                sheetHost.showBottomSheet(isFullScreen = true) {
                                    StartupRunningConflictBottomSheet(it, vm, sheetHost.hideBottomSheet) { rid, name, version, type ->
                                        sheetHost.hideBottomSheet()
                                        openDiff(rid.orEmpty(), name.orEmpty(), version, type ?: "running")
                                    }
                                }
                            }.padding(15.dp),
                            color = FWAColors.themeButton1,
                            style = FWATypography.contentTextStyle
                        )
                    }
                    CenteredStaticTabs(
                        modifier = Modifier.align(Alignment.CenterHorizontally).padding(10.dp),
                        selectedIndex = tab.intValue,
                        titles = listOf("Timeline", "Report"),
                        onClick = {
                            tab.intValue = it
                            if (it == 1) reportHelp.value = true
                        }
                    )
                    if (tab.intValue == 0) {
                        FWAPage(apiResult = vm.configCgsState.value, onRefresh = { vm.fetchConfigChanges() }, modifier = Modifier.weight(1f)) { m ->
                            val changes = (vm.configCgsState.value as? APIResultWrapper.Success)?.data?.configChanges.orEmpty()
                            LazyColumn(m.fillMaxSize().background(FWAColors.tintSurface)) {
                                items(changes) { change ->
                                    ConfigChangesTimelineItem(
                                        Modifier.clickable { device?.let { openDiff(it.id, it.displayName, change.versionNo, change.type) } },
                                        change
                                    )
                                }
                            }
                        }
                    } else {
                        FWAPage(apiResult = vm.changeReportState.value, onRefresh = { vm.fetchChangeReport() }, modifier = Modifier.weight(1f)) { m ->
                            val report = (vm.changeReportState.value as? APIResultWrapper.Success)?.data?.chartData.orEmpty()
                            val max = report.maxOfOrNull { it.changeCount }?.coerceAtLeast(1) ?: 1
                            LazyColumn(m.fillMaxSize().background(FWAColors.tintSurface)) {
                                items(report) {
                                    ConfigChangesReportItem(Modifier.padding(vertical = 6.dp), "${it.day} ${it.month}", max, it.changeCount.toFloat())
                                }
                            }
                            HelperDialogForReport(visible = reportHelp.value && report.size > 6) { reportHelp.value = false }
                        }
                    }
                }
            }
        }
    }
    when (picker.value) {
        "device" -> SingleSelectionDialog(
            visible = true,
            title = "Select Device",
            items = vm.devicesList.associate { it.id to it.displayName },
            selectedItemKey = vm.selectedDeviceId.value,
            onItemSelected = {
                picker.value = null
                vm.changeDeviceSelection(it)
            }
        ) { picker.value = null }
        "time" -> SingleSelectionDialog(
            visible = true,
            title = "Choose Time",
            items = Constants.timeMapMedium,
            selectedItemKey = vm.timeFilterParamData.value.timeFrame,
            onItemSelected = {
                picker.value = null
                vm.timeFilterParamData.value = TimeFilterParamData(timeFrame = it)
            }
        ) { picker.value = null }
    }
}

/** The change counts of the selected device; a tap opens the summary. */
@Composable
private fun SummaryRow(vm: ChangeManagementViewModel, onClick: () -> Unit) {
    val stats = (vm.statisticsState.value as? APIResultWrapper.Success)?.data
    Row(
        Modifier.fillMaxWidth().background(FWAColors.tintSurface).clickable(onClick = onClick).padding(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            if (stats == null) "Summary" else "Config Changes: ${stats.configChanges.total}   Rule Changes: ${stats.ruleChanges.total}",
            Modifier.weight(1f),
            color = FWAColors.textPrimary,
            style = FWATypography.contentTextStyle
        )
        Text("View", color = FWAColors.themeButton1, style = FWATypography.contentTextStyle)
    }
    ListItemDivider()
}
