/*
 * Registers a navigation destination that shows details of one policy anomaly and provides the
 * matching helper that navigates to it by filling the route's query placeholders. The destination
 * reads its arguments back from the back stack entry and passes them to a private screen. That
 * screen loads the details through its view model and renders them inside a page wrapped by a
 * bottom sheet host. Clicking an object in the page opens a sheet that loads that object's details
 * through a shared view model.
 */
package com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.common.object_details.CommonObjectDetailsBottomSheetContent
import com.calvodex.fwa.modules.common.object_details.CommonObjectDetailsViewModel
import com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.components.PolicyAnomalyDetailsPage
import com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels.PolicyAnomalyDetailsModel
import com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels.PolicyAnomalyDetailsViewModel
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.common.utils.ToolbarUtil
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper

/**
 * Every argument is a query parameter, so each placeholder here must match a navArgument name
 * below and a replace call in the navigate helper.
 */
private const val POLICY_ANOMALY_DETAILS = "optimization/anomalies_list/anomalyDetails?rule={rule}&rid={rid}&group={group}" +
        "&device_name={device_name}&vendor_name={vendor_name}&policy_name={policy_name}&drill_down_id={drill_down_id}"

fun NavGraphBuilder.policyAnomalyDetailsScreen(navController: NavController) {
    composable(
        route = POLICY_ANOMALY_DETAILS,
        arguments = listOf(
            navArgument("rule") { type = NavType.StringType },
            navArgument("rid") { type = NavType.StringType },
            navArgument("group") { type = NavType.BoolType },
            navArgument("device_name") { type = NavType.StringType },
            navArgument("vendor_name") { type = NavType.StringType },
            navArgument("policy_name") { type = NavType.StringType },
            navArgument("drill_down_id") { type = NavType.StringType },
        )
    ) { backStackEntry ->
        val rule: String = backStackEntry.arguments!!.getString("rule")!!
        // Each string argument is declared non-nullable without a default, so navigation only
        // matches when it is present; the double-bang relies on that.
        val rid: String = backStackEntry.arguments!!.getString("rid")!!
        val isGroup: Boolean = backStackEntry.arguments!!.getBoolean("group")
        val deviceName: String = backStackEntry.arguments!!.getString("device_name")!!
        // An empty vendor name becomes null again, reversing the helper's encoding: null is sent
        // as "" and read back as null.
        val vendorName: String? = backStackEntry.arguments!!.getString("vendor_name").run { if (isNullOrEmpty()) null else this }
        val policyName: String = backStackEntry.arguments!!.getString("policy_name")!!
        val drillDownId: String = backStackEntry.arguments!!.getString("drill_down_id")!!

        // The argument order differs from the helper's: isGroup comes before rid here.
        PolicyAnomalyDetailsScreen(navController, rule, isGroup, rid, deviceName, vendorName, policyName, drillDownId)
    }
}

fun NavController.navigateToPolicyAnomalyDetailsScreen(
    rule: String,
    rid: String,
    isGroup: Boolean,
    deviceName: String,
    vendorName: String?,
    policyName: String,
    drillDownId: String
) {
    // Uri.encode keeps values containing query characters intact; for example, a policy name "a&b"
    // becomes "a%26b" and cannot split into a new parameter. The group flag is left unencoded
    // because it is always "true" or "false".
    navigate(
        route = POLICY_ANOMALY_DETAILS
            .replace("{rule}", Uri.encode(rule))
            .replace("{rid}", Uri.encode(rid))
            .replace("{group}", isGroup.toString())
            .replace("{device_name}", Uri.encode(deviceName))
            .replace("{vendor_name}", Uri.encode(vendorName ?: ""))
            .replace("{policy_name}", Uri.encode(policyName))
            .replace("{drill_down_id}", Uri.encode(drillDownId))
    ) { launchSingleTop = true }
}

/**
 * Needs the ViewModels from viewModel() to be scoped to this back stack entry, so state persists
 * while the entry stays on the stack.
 */
@Composable
private fun PolicyAnomalyDetailsScreen(
    controller: NavController,
    rule: String,
    isGroup: Boolean,
    rid: String,
    deviceName: String,
    vendorName: String?,
    policyName: String,
    drillDownId: String
) {
    val density = LocalDensity.current
    val manager = LocalFocusManager.current
    val commonViewModel: CommonObjectDetailsViewModel = viewModel()
    // Uses an empty vendor name when none is given, and the group flag, to pick which parameters
    // the comparison table shows.
    val supportedParams = PolicyAnomalyDetailsModel.getSupportedParams(vendorName ?: "", isGroup)

    // Remembered so the same sheet host, built from the first composition's density and focus
    // manager, persists across recompositions.
    val host = remember {
        BottomSheetHost(density = density, focusManager = manager)
    }

    val detailsViewModel: PolicyAnomalyDetailsViewModel = viewModel()

    // Runs once per composition entry and skips the request when a successful result is already
    // held, so returning to this screen does not reload it; the refresh action below always
    // refetches.
    LaunchedEffect(Unit) {
        if (detailsViewModel.policyAnomalyDetailsState.value !is APIResultWrapper.Success<*>)
            detailsViewModel.fetchAnomalyDetails(rid, policyName, drillDownId)
    }

    // When a sheet is open, back closes the sheet instead of leaving the screen.
    BackHandler(enabled = host.isVisible) {
        host.hideBottomSheet()
    }

    host.SheetClosure {
        FWAPage(
            apiResult = detailsViewModel.policyAnomalyDetailsState.value,
            onRefresh = { detailsViewModel.fetchAnomalyDetails(rid, policyName, drillDownId) },
            toolbar = { modifier ->
                ToolbarUtil.DefaultToolbar(
                    modifier = modifier,
                    title = "Policy Anomaly Details",
                    onActionButtonPressed = { controller.navigateUp() },
                    navigationIcon = ToolbarUtil.backIcon
                )
            }
        ) {
            val currentState = detailsViewModel.policyAnomalyDetailsState.value
            val data = (currentState as? APIResultWrapper.Success<PolicyAnomalyDetailsModel>)?.data
            val description = data?.description ?: ""
            // Throws unless the state is Success with data, so this block relies on being composed
            // only after a successful load.
            val comparisonTableData = data?.asComparisonTableData(supportedParams)!!

            PolicyAnomalyDetailsPage(
                rule = rule,
                deviceName = deviceName,
                deviceType = vendorName,
                anomalyDescription = description,
                data = comparisonTableData,
                objClickListener = { key, value, apiParams, apiName ->
                    host.showBottomSheet(true, false, dragDismissal = BottomSheetHost.DragDismissal.ENABLED) {
                        // This is kept as a lambda so the sheet's retry reuses the same API name,
                        // params, device and group flag. It runs once when this sheet content
                        // enters composition.
                        val fetchData = { commonViewModel.fetchData(apiName, apiParams, deviceName, isGroup) }
                        // Each time a drill-down sheet opens, it loads into the same shared
                        // commonViewModel, replacing the previous object's data.
                        LaunchedEffect(Unit) { fetchData() }

                        CommonObjectDetailsBottomSheetContent(
                            modifier = it,
                            viewModel = commonViewModel,
                            fetch = fetchData,
                            title = "$key Details",
                            itemName = value,
                            closeIconClicked = host.hideBottomSheet
                        )

                        // Logs the drill-down analytics event once each time the sheet content is
                        // composed; nothing is logged when the callback is null.
                        LaunchedEffect(Unit) {
                            FWAUtil.callback?.addEventToApptics(ZAEvents.POLICY_ANOMALIES.ANOMALY_DETAILS_DRILL_DOWN_CLICKED)
                        }
                    }
                }
            )
        }
    }
}
