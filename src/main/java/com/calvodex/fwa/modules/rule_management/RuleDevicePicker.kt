package com.calvodex.fwa.modules.rule_management

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.calvodex.fwa.modules.rule_management.components.DevicesDropDownSection
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel
import com.calvodex.mes_utils.common.components.SingleSelectionDialog

/**
 * The device or group picker of the rule management pages: the selected item, a list of the
 * devices and groups to choose from, and for a group its devices ("View Devices").
 */
@Composable
fun RuleDevicePicker(vm: RuleManagementViewModel, onSelectionChanged: () -> Unit) {
    val context = LocalContext.current
    val dialog = remember { mutableStateOf<String?>(null) }
    val selected = vm.getSelectedItem()
    DevicesDropDownSection(
        selectedItemName = selected?.getFormattedName(context) ?: "",
        onDeviceNameClick = { dialog.value = "pick" },
        showViewDevicesButton = selected is RuleManagementDeviceModel.DeviceGroup,
        onDevicesButtonClicked = { dialog.value = "group" }
    )
    when (dialog.value) {
        "pick" -> SingleSelectionDialog(
            visible = true,
            title = "Select Device or Group",
            items = vm.devicesList.associate { "device:${it.id}" to it.getFormattedName(context) } +
                    vm.groupList.associate { "group:${it.id}" to it.getFormattedName(context) },
            selectedItemKey = selected?.let { (if (vm.groupSelected.value) "group:" else "device:") + it.id },
            onItemSelected = { key ->
                dialog.value = null
                vm.changeDeviceSelection(key.substringAfter(':'), key.startsWith("group:"))
                onSelectionChanged()
            }
        ) { dialog.value = null }
        "group" -> SingleSelectionDialog(
            visible = true,
            title = selected?.displayName ?: "",
            items = (selected as? RuleManagementDeviceModel.DeviceGroup)?.devDetail.orEmpty()
                .associate { it.rid to "${it.devName} (${it.vendor})" },
            selectedItemKey = null,
            onItemSelected = { dialog.value = null }
        ) { dialog.value = null }
    }
}
