package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.onSystemInfoClicked
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.systemInfoVisible
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.GetBackupIcon
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.calvodex.ncmlib.ui.theme.getSeverityColor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** One device: summary, actions, config changes link and firmware vulnerabilities, with sheets. */
@Composable
fun DeviceDetailsScreen(navController: NavController, padding: PaddingValues, id: String?, isIP: Boolean?, scaffoldState: ScaffoldState) {
    val viewModel = viewModel<DeviceDetailsViewmodel>(factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DeviceDetailsViewmodel(id ?: "") as T
    })
    val vulnDetailsViewModel = viewModel<DevFirmwareViewModel>()
    val scope = rememberCoroutineScope()
    val devData = viewModel.deviceData.collectAsState()
    val firmwareData = viewModel.firmwareData.collectAsState()
    val systemInfo = viewModel.systemInfo.collectAsState()
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val bottomSheetContent = remember { mutableStateOf(BottomSheet.SYSTEM_INFO) }
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarTextState = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
    val snackbarVisibilityState = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(false) } }
    val isLoading = remember { mutableStateOf(true) }
    val isSuccess = remember { mutableStateOf(false) }
    val isManaged = remember { mutableStateOf(true) }
    val interactionSource = remember { MutableInteractionSource() }
    val colState = rememberScrollState()

    LaunchedEffect(Unit) {
        drillDown = true
        searchEnable = false
        filterEnabled = false
    }
    systemInfoVisible = devData.value is APIResultWrapper.Success
    LaunchedEffect(onSystemInfoClicked) {
        if (onSystemInfoClicked) {
            bottomSheetContent.value = BottomSheet.SYSTEM_INFO
            bottomSheetState.show()
            onSystemInfoClicked = false
        }
    }
    LaunchedEffect(bottomSheetState.isVisible) { bottomSheetOpen = bottomSheetState.isVisible }
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            bottomSheetState.hide()
            closeBottomSheet = false
        }
    }
    if (bottomSheetState.isVisible) BackHandler { scope.launch { bottomSheetState.hide() } }

    ModalBottomSheetLayout(
        sheetContent = {
            with(DeviceDetailsBottomSheetContent(viewModel, bottomSheetState, snackbarHostState, snackbarTextState, snackbarVisibilityState,
                vulnDetailsViewModel, navController, bottomSheetContent, systemInfo)) { invoke() }
        },
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) {
        Box(Modifier.fillMaxSize().padding(padding).background(colorResource(R.color.details_page_bg))) {
            AnimatedContent(devData.value, label = "") {
                DeviceDetailsAnimatedContent(colState, viewModel, isLoading, navController, scope, interactionSource, vulnDetailsViewModel,
                    bottomSheetState, isSuccess, isManaged, snackbarHostState, snackbarVisibilityState, snackbarTextState,
                    bottomSheetContent, firmwareData)(this, it)
            }
            MakeSnackBar(snackbarHostState, snackbarTextState.element.value, snackbarVisibilityState.element, Modifier.align(Alignment.BottomCenter))
        }
    }
}

@Composable
fun KeyValueView(key: String, value: String, keyWeight: Float = 0.4f, valueWeight: Float = 0.6f, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth()) {
        Text(key, Modifier.weight(keyWeight), color = colorResource(R.color.lt_font_black_light), fontSize = 15.sp)
        Text(value.ifEmpty { "-" }, Modifier.weight(valueWeight), color = colorResource(R.color.lt_font_black), fontSize = 15.sp)
    }
}

fun getSeverityTextColor(severity: String): Color = getSeverityColor(severity)

/** Name, address, type and status of the device; reports whether it is managed. */
@Composable
fun SummaryView(onManaged: (Boolean?) -> Unit, data: DevSummaryData, navController: NavController, onScrollToTop: () -> Unit) {
    LaunchedEffect(data) { onManaged(data.isManaged) }
    Column(Modifier.fillMaxWidth().padding(5.dp).background(colorResource(R.color.device_details_fg), RoundedCornerShape(8.dp)).padding(15.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            androidx.compose.material.Icon(androidx.compose.ui.res.painterResource(GetBackupIcon(data.backupStatus)), null, tint = Color.Unspecified)
            Text(data.resourceName, Modifier.padding(start = 8.dp).clickable { onScrollToTop() }, fontSize = 18.sp,
                fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
        }
        Spacer(Modifier.padding(top = 10.dp))
        KeyValueView("IP Address", data.ipAddress, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Device Type", data.deviceType, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Series / Model", "${data.series} / ${data.model}", modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Version", data.osVersion, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Status", if (data.isManaged) "Managed" else "Unmanaged", modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Backup Status", data.backupStatus, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Last Backup", data.lastBackupTime, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Compliance", data.complianceStatus, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Last Operation", "${data.lastOperation} ${data.lastOperationStatus}".trim(), modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Startup vs Running", data.conflictStatus, modifier = Modifier.padding(top = 6.dp))
    }
}

/** Device operations; each passes its progress text ("Backing up") along. */
@Composable
fun ActionsView(isManaged: Boolean, onAction: (Operations, String) -> Unit) {
    val actions = listOf(
        Triple(Operations.BACKUP, "Backup Now", "Backing up"),
        if (isManaged) Triple(Operations.UNMANAGE, "Unmanage", "Unmanaging") else Triple(Operations.MANAGE, "Manage", "Managing"),
        Triple(Operations.UPDATE_IP_ADDRESS, "Update IP Address", "Updating IP Address"),
        Triple(Operations.UPDATE_HOSTNAME, "Update Hostname", "Updating Hostname"),
        Triple(Operations.STOP_OPERATION, "Stop Operation", "Stopping Operation")
    )
    Column(Modifier.fillMaxWidth().padding(5.dp).background(colorResource(R.color.device_details_fg), RoundedCornerShape(8.dp)).padding(10.dp)) {
        actions.chunked(2).forEach { row ->
            Row(Modifier.fillMaxWidth()) {
                row.forEach { (operation, label, progress) ->
                    OutlinedButton(onClick = { onAction(operation, progress) }, modifier = Modifier.weight(1f).padding(4.dp)) {
                        Text(label, color = colorResource(R.color.selected_text_color), fontSize = 13.sp)
                    }
                }
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** Up to three vulnerabilities of the device, "View All" for the rest, or "No data available". */
@Composable
fun FirmwareVulView(
    data: APIResultWrapper<List<DevFirmWareVulnerability>>,
    viewModel: DeviceDetailsViewmodel,
    modifier: Modifier,
    onClick: (DevFirmWareVulnerability) -> Unit,
    onViewAll: (List<DevFirmWareVulnerability>) -> Unit
) {
    val isLoading = remember { mutableStateOf(false) }
    val isSuccess = remember { mutableStateOf(false) }
    val hideView = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    Column(modifier.fillMaxWidth().background(colorResource(R.color.device_details_fg), RoundedCornerShape(8.dp)).padding(10.dp)) {
        Row(Modifier.fillMaxWidth().padding(5.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Firmware Vulnerabilities", Modifier.weight(1f), fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium,
                color = colorResource(R.color.lt_font_black))
            AnimatedVisibility(isSuccess.value && !hideView.value) { FirmwareVulViewVisibilityContent(interactionSource, data, onViewAll)(this) }
        }
        AnimatedContent(data, label = "") { FirmwareVulViewAnimatedContent(viewModel, isLoading, isSuccess, hideView, onClick)(this, it) }
        AnimatedVisibility(hideView.value, content = noDataAvailableContent)
    }
}

@Composable
fun FirmwareVulItemView(item: DevFirmWareVulnerability, showDivider: Boolean, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 5.dp, vertical = 10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(item.cveId, Modifier.weight(1f), fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            Text(item.severity, color = getSeverityTextColor(item.severity), fontSize = 14.sp)
        }
        Text("${item.type}  ·  Base Score ${item.baseScore}", Modifier.padding(top = 4.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    }
    if (showDivider) Divider(color = colorResource(R.color.divider_color))
}

@Composable
fun SystemInfoBottomSheetContent(info: SystemInfo?, resourceId: String, bottomSheetState: ModalBottomSheetState) {
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxWidth().padding(15.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("System Info", Modifier.weight(1f), fontSize = 20.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.title_text_color))
            Text("Close", Modifier.clickable { scope.launch { bottomSheetState.hide() } }, color = colorResource(R.color.selected_text_color))
        }
        Divider(Modifier.padding(vertical = 10.dp), color = colorResource(R.color.divider_color))
        if (info == null) {
            Text("No data available for device $resourceId", color = colorResource(R.color.lt_font_black_light))
        } else {
            KeyValueView("Name", info.sysName, modifier = Modifier.padding(top = 6.dp))
            KeyValueView("Description", info.sysDescription, modifier = Modifier.padding(top = 6.dp))
            KeyValueView("Location", info.sysLocation, modifier = Modifier.padding(top = 6.dp))
            KeyValueView("Contact", info.sysContact, modifier = Modifier.padding(top = 6.dp))
            KeyValueView("Up Time", info.uptime, modifier = Modifier.padding(top = 6.dp))
        }
    }
}
