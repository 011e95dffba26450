package com.calvodex.fwa.modules.compliance.standards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.fragment.findNavController
import com.calvodex.fwa.R
import com.calvodex.fwa.modules.common.pdf.PDFPreviewFragment
import com.calvodex.fwa.modules.compliance.components.DevicesDropDownSectionComponent
import com.calvodex.fwa.modules.compliance.standards.components.NetworkDetailsBottomSheet
import com.calvodex.fwa.modules.compliance.standards.components.StandardsItem
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.common.utils.ComposeFunctionalitiesFragment
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.fwa.utils.ui_utils.AnimationUtils
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.SingleSelectionDialog

/**
 * The compliance standards of a firewall: a device picker, the network details sheet, one card per
 * standard (compliant %, failed rules, PDF export); a card opens the standard's details.
 */
class StandardsFragment : ComposeFunctionalitiesFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initComposeFunctionalities(true)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { FWATheme { StandardsScreen(viewModel()) } }
        }
    }

    @Composable
    private fun StandardsScreen(vm: StandardsViewModel) {
        val density = LocalDensity.current
        val focusManager = LocalFocusManager.current
        val sheetHost = remember { BottomSheetHost(density, focusManager) }
        val showPicker = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            setInteractionListenerCallback(sheetHost.defaultBackPressHandler)
            if (vm.devices.value == null) vm.fetchComplianceStandards()
        }
        sheetHost.SheetClosure {
            Column(Modifier.fillMaxSize().background(FWAColors.tintGrey)) {
                toolbarUtil.CustomToolbar(Modifier.fillMaxWidth(), getString(R.string.standards))
                val device = vm.selectedDevice.value
                if (!vm.devices.value.isNullOrEmpty()) {
                    DevicesDropDownSectionComponent(
                        selectedDeviceName = device?.name ?: "",
                        onDeviceNameClick = { showPicker.value = true },
                        trailingElement = vm.networkDetails?.let { details ->
                            { modifier ->
                                IconButton(modifier = modifier, onClick = {
                                    sheetHost.showBottomSheet { m ->
                                        NetworkDetailsBottomSheet(details, device?.name ?: "", m) { sheetHost.hideBottomSheet() }
                                    }
                                }) { Icon(Icons.Outlined.Info, contentDescription = getString(R.string.network_details), tint = FWAColors.themeText) }
                            }
                        }
                    )
                }
                SingleSelectionDialog(
                    visible = showPicker.value,
                    title = getString(R.string.select_device),
                    items = vm.devices.value.orEmpty().associate { it.rID to it.name },
                    selectedItemKey = device?.rID,
                    onItemSelected = { rid ->
                        showPicker.value = false
                        vm.devices.value?.firstOrNull { it.rID == rid }?.let {
                            GlobalConfigs.updateDeviceRidCache(it.rID)
                            vm.fetchComplianceStandards(it)
                        }
                    }
                ) { showPicker.value = false }
                FWAPage(
                    apiResult = vm.standardsState.value,
                    onRefresh = { vm.fetchComplianceStandards(vm.selectedDevice.value) },
                    modifier = Modifier.weight(1f)
                ) { modifier ->
                    val data = (vm.standardsState.value as? APIResultWrapper.Success)?.data ?: return@FWAPage
                    LazyColumn(modifier.fillMaxSize().padding(5.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                        items(data.standards) { standard ->
                            StandardsItem(
                                data = standard,
                                onClick = { isFailed ->
                                    val selected = vm.selectedDevice.value ?: return@StandardsItem
                                    findNavController().navigate(
                                        R.id.standardDetailsFragment,
                                        bundleOf(
                                            "is_fail_selected" to isFailed,
                                            "standard_name" to standard.name,
                                            "rid" to selected.rID,
                                            "display_name" to selected.name
                                        ),
                                        AnimationUtils.getDefaultNavOptions()
                                    )
                                },
                                onDownloadClicked = {
                                    val selected = vm.selectedDevice.value ?: return@StandardsItem
                                    PDFPreviewFragment.navigate2PDFPreviewPage(
                                        findNavController(),
                                        StandardDetailsViewModel.getComplianceDashboardPDFReportAPIRequestData(
                                            selected.rID, selected.reportID, selected.name, selected.resourceName,
                                            selected.vendor, standard.name
                                        )
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
