package com.calvodex.fwa.modules.rule_management.optimization

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.calvodex.fwa.R
import com.calvodex.fwa.modules.rule_management.RuleDevicePicker
import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel
import com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.navigateToPolicyAnomalyDetailsScreen
import com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.policyAnomalyDetailsScreen
import com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels.AnomaliesListViewModel
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.common.utils.ComposeFunctionalitiesFragment
import com.calvodex.fwa.ui.common.utils.ToolbarUtil
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider

/**
 * Policy optimization of a device or group: anomalies counted per type; a type lists its
 * anomalies (searchable), an anomaly shows its two rules side by side.
 */
class PolicyOptimizationFragment : ComposeFunctionalitiesFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initComposeFunctionalities(true)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FWATheme {
                    val navController = rememberNavController()
                    val ruleVM: RuleManagementViewModel = viewModel()
                    NavHost(navController, startDestination = "optimization") {
                        composable("optimization") { OverviewScreen(navController, ruleVM, viewModel()) }
                        composable(
                            "optimization/anomalies_list?type={type}&name={name}",
                            arguments = listOf(navArgument("type") { type = NavType.StringType }, navArgument("name") { type = NavType.StringType })
                        ) {
                            AnomaliesScreen(navController, ruleVM, viewModel(), it.arguments?.getString("type").orEmpty(), it.arguments?.getString("name").orEmpty())
                        }
                        policyAnomalyDetailsScreen(navController)
                    }
                }
            }
        }
    }

    @Composable
    private fun OverviewScreen(navController: NavHostController, ruleVM: RuleManagementViewModel, vm: OptimizationViewModel) {
        LaunchedEffect(Unit) {
            if (ruleVM.ruleManagementDevicesState.value !is APIResultWrapper.Success) ruleVM.fetchDevicesNGroups("ruleDeviceList")
        }
        val ready = ruleVM.ruleManagementDevicesState.value is APIResultWrapper.Success && ruleVM.getSelectedItem() != null
        LaunchedEffect(ready, ruleVM.selectedId.value, ruleVM.groupSelected.value) {
            if (ready) vm.fetchPolicyAnomaliesOverview(ruleVM.getSelectedItem()!!, ruleVM.groupSelected.value)
        }
        Column(Modifier.fillMaxSize().background(FWAColors.tintSurface)) {
            toolbarUtil.CustomToolbar(Modifier.fillMaxWidth(), getString(R.string.optimization))
            FWAPage(apiResult = ruleVM.ruleManagementDevicesState.value, onRefresh = { ruleVM.fetchDevicesNGroups("ruleDeviceList") }, modifier = Modifier.weight(1f)) { modifier ->
                Column(modifier.fillMaxSize()) {
                    RuleDevicePicker(ruleVM) { vm.onDeviceChanged() }
                    FWAPage(
                        apiResult = vm.anomalyOverviewState.value,
                        onRefresh = { ruleVM.getSelectedItem()?.let { vm.fetchPolicyAnomaliesOverview(it, ruleVM.groupSelected.value) } },
                        modifier = Modifier.weight(1f)
                    ) { m ->
                        val overview = (vm.anomalyOverviewState.value as? APIResultWrapper.Success)?.data ?: return@FWAPage
                        LazyColumn(m.fillMaxSize()) {
                            item {
                                Text("Total anomalies: ${overview.total}", Modifier.padding(15.dp), color = FWAColors.textSecondary, style = FWATypography.contentTextStyle)
                            }
                            items(overview.anomalyTypes) { type ->
                                Row(
                                    Modifier.fillMaxWidth()
                                        .clickable(enabled = type.count > 0) {
                                            navController.navigate("optimization/anomalies_list?type=${type.type}&name=${Uri.encode(type.displayName)}")
                                        }
                                        .padding(15.dp)
                                ) {
                                    Text(type.displayName, Modifier.weight(1f), color = FWAColors.textPrimary, style = FWATypography.titleTextStyle)
                                    Text(type.count.toString(), color = if (type.count > 0) FWAColors.themeButton1 else FWAColors.textDisabled, style = FWATypography.titleTextStyle)
                                }
                                ListItemDivider()
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun AnomaliesScreen(navController: NavHostController, ruleVM: RuleManagementViewModel, vm: AnomaliesListViewModel, type: String, name: String) {
        val selected = ruleVM.getSelectedItem() ?: return
        val isGroup = ruleVM.groupSelected.value
        vm.initSearchController({ vm.searchCondition.value = it.takeIf { q -> q.second.isNotEmpty() } }, mapOf("Rule" to "Rule", "Policy" to "Policy"))
        LaunchedEffect(type) { vm.fetchAnomalies(selected.id, isGroup, type) }
        FWAPage(
            apiResult = vm.anomaliesListState.value,
            searchController = vm.searchController,
            onRefresh = { back -> if (back) navController.navigateUp() else vm.fetchAnomalies(selected.id, isGroup, type) },
            toolbar = { m ->
                ToolbarUtil.DefaultToolbar(m, title = name, subtitle = selected.displayName, onActionButtonPressed = { navController.navigateUp() }, navigationIcon = ToolbarUtil.backIcon, content = {
                    IconButton(onClick = { vm.searchController.isSearchViewExpanded.value = true }) {
                        Icon(Icons.Default.Search, contentDescription = getString(R.string.search), tint = FWAColors.themeText)
                    }
                })
            }
        ) { m ->
            val rows = (vm.anomaliesListState.value as? APIResultWrapper.Success)?.data.orEmpty()
                .filter { row -> vm.searchCondition.value?.let { (key, query) -> row[key].orEmpty().contains(query, true) } ?: true }
            LazyColumn(m.fillMaxSize()) {
                items(rows) { row ->
                    Column(
                        Modifier.fillMaxWidth().clickable {
                            navController.navigateToPolicyAnomalyDetailsScreen(
                                rule = row["Rule"].orEmpty(),
                                rid = row["rid"] ?: selected.id,
                                isGroup = isGroup,
                                deviceName = row["Device"] ?: selected.displayName,
                                vendorName = row["Vendor"] ?: (selected as? RuleManagementDeviceModel.Device)?.vendorName,
                                policyName = row["Policy"].orEmpty(),
                                drillDownId = row["DrillDownID"].orEmpty()
                            )
                        }.padding(15.dp)
                    ) {
                        Text(row["Rule"].orEmpty(), color = FWAColors.textPrimary, style = FWATypography.titleTextStyle)
                        Text("${row["Policy"].orEmpty()}  |  ${row["Description"].orEmpty()}", color = FWAColors.textSecondary, style = FWATypography.subtitleTextStyle)
                    }
                    ListItemDivider()
                }
            }
        }
    }
}
