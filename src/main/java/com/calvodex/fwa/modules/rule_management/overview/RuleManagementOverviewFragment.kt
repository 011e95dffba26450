package com.calvodex.fwa.modules.rule_management.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.fragment.findNavController
import com.calvodex.fwa.R
import com.calvodex.fwa.modules.rule_management.RuleDevicePicker
import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.common.utils.ComposeFunctionalitiesFragment
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.utils.ui_utils.AnimationUtils
import com.calvodex.mes_utils.common.api.APIResultWrapper
import org.json.JSONObject

/**
 * Rule management overview of a device or device group: the rule summary, the security rules,
 * the network and service objects and the NAT rules; a row opens its details.
 */
class RuleManagementOverviewFragment : ComposeFunctionalitiesFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initComposeFunctionalities(true)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { FWATheme { OverviewScreen(viewModel(), viewModel()) } }
        }
    }

    @Composable
    private fun OverviewScreen(ruleVM: RuleManagementViewModel, overviewVM: OverviewViewModel) {
        val density = LocalDensity.current
        val focusManager = LocalFocusManager.current
        val sheetHost = remember { BottomSheetHost(density, focusManager) }
        val tab = remember { mutableIntStateOf(0) }
        val tabs = listOf("Summary", "Security Rules", "Objects", "NAT Rules")
        LaunchedEffect(Unit) {
            setInteractionListenerCallback(sheetHost.defaultBackPressHandler)
            if (ruleVM.ruleManagementDevicesState.value !is APIResultWrapper.Success) ruleVM.fetchDevicesNGroups("ruleDeviceList")
        }
        val ready = ruleVM.ruleManagementDevicesState.value is APIResultWrapper.Success && ruleVM.getSelectedItem() != null
        LaunchedEffect(ready, ruleVM.selectedId.value, ruleVM.groupSelected.value, tab.intValue) {
            if (!ready) return@LaunchedEffect
            val item = ruleVM.getSelectedItem()!!
            val group = ruleVM.groupSelected.value
            when (tab.intValue) {
                0 -> overviewVM.fetchSummaryData(item, group)
                1 -> overviewVM.fetchSecurityRules(item, group)
                2 -> overviewVM.fetchObjectDetails(item, group)
                else -> overviewVM.fetchNATRules(item, group)
            }
        }
        sheetHost.SheetClosure {
            Column(Modifier.fillMaxSize().background(FWAColors.tintSurface)) {
                toolbarUtil.CustomToolbar(Modifier.fillMaxWidth(), getString(R.string.overview))
                FWAPage(
                    apiResult = ruleVM.ruleManagementDevicesState.value,
                    onRefresh = { ruleVM.fetchDevicesNGroups("ruleDeviceList") },
                    modifier = Modifier.weight(1f)
                ) { modifier ->
                    Column(modifier.fillMaxSize()) {
                        RuleDevicePicker(ruleVM) { overviewVM.onDeviceChanged() }
                        // NAT rules are per device, so a group shows the first three tabs.
                        val shown = if (ruleVM.groupSelected.value) tabs.take(3) else tabs
                        if (tab.intValue >= shown.size) tab.intValue = 0
                        ScrollableTabRow(selectedTabIndex = tab.intValue, containerColor = FWAColors.tintSurface) {
                            shown.forEachIndexed { i, title ->
                                Tab(selected = tab.intValue == i, onClick = { tab.intValue = i }, text = { Text(title) })
                            }
                        }
                        val pageModifier = Modifier.weight(1f)
                        when (tab.intValue) {
                            0 -> SummaryPage(overviewVM, ruleVM, pageModifier, sheetHost) { tab.intValue = 1 }
                            1 -> SecurityRulesPage(overviewVM, ruleVM, pageModifier, sheetHost) { open(CommonOverviewDetails.SecurityRuleDetails, ruleVM, it) }
                            2 -> ObjectDetailsPage(overviewVM, ruleVM, pageModifier) { open(CommonOverviewDetails.ObjectDetails, ruleVM, it) }
                            else -> NATRulesPage(overviewVM, ruleVM, pageModifier) { open(CommonOverviewDetails.NATRuleDetails, ruleVM, it) }
                        }
                    }
                }
            }
        }
    }

    private fun open(type: String, ruleVM: RuleManagementViewModel, data: JSONObject) {
        val item = ruleVM.getSelectedItem() ?: return
        findNavController().navigate(
            R.id.commonOverviewDetails,
            bundleOf(
                "type" to type,
                "device" to item.displayName,
                "isGroup" to ruleVM.groupSelected.value,
                "vendor" to ((item as? RuleManagementDeviceModel.Device)?.vendorName ?: ""),
                "data" to data.toString(),
                "rid" to item.id
            ),
            AnimationUtils.getDefaultNavOptions()
        )
    }
}
