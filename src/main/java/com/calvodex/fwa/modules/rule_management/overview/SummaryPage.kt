/*
 * Renders a summary of rule statistics taken from the overview view model's summary state: a
 * header with the total count, an optional policy chip, and one row for each other statistic.
 * Every reload goes through the private fetchSummaryData helper, which reads the selected item and
 * the group flag from the rule management view model and asks the overview view model to fetch
 * again. Taps on the header or on a row log an analytics event through itemClickAppticsEvent,
 * store the tapped name in selectedRBBFilter, and then call ruleSummaryItemClicked. The policy
 * filter state lives in selectedPoliciesCSV, which the filter icon, the bottom sheet and the chip
 * all read or write.
 */
package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.fwa.R
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.overview.components.SecurityRuleSummaryItem
import com.calvodex.fwa.modules.rule_management.overview.components.SelectPolicyBottomSheet
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.components.fwa_page.FWAErrorSection
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.filter.CommonFilterGroup
import com.calvodex.mes_utils.common.components.getDividerThickness

/**
 * The caller supplies the bottom sheet host used for policy selection and the callback that runs
 * after any summary entry is tapped, once the tapped name has been stored in
 * overviewViewModel.selectedRBBFilter.
 */
@Composable
fun SummaryPage(
    overviewViewModel: OverviewViewModel,
    ruleManagementViewModel: RuleManagementViewModel,
    modifier: Modifier = Modifier,
    bottomSheetHost: BottomSheetHost,
    ruleSummaryItemClicked: () -> Unit
) {

    // The content lambda casts summaryState to Success, so it depends on FWAPage calling it only
    // for a successful result. Refresh is skipped when no item is selected, because
    // fetchSummaryData asserts that the selected item is non-null.
    FWAPage(
        apiResult = overviewViewModel.summaryState.value,
        onRefresh = {
            if (ruleManagementViewModel.getSelectedItem() != null) {
                fetchSummaryData(overviewViewModel, ruleManagementViewModel)
            }
        },
        modifier = modifier,
    ) { pageModifier ->

        val summaryItemList = (overviewViewModel.summaryState.value as APIResultWrapper.Success).data.statistics
        // An empty statistics list replaces the whole list with an error section. Its retry button
        // uses the same selected-item guard as the page refresh.
        if (summaryItemList.isEmpty()) {
            FWAErrorSection(
                errorMessage = stringResource(id = R.string.no_data_available),
                showRetryButton = true,
                onRefresh = {
                    if (ruleManagementViewModel.getSelectedItem() != null) {
                        fetchSummaryData(overviewViewModel, ruleManagementViewModel)
                    }
                }
            )
            // This returns only from the content lambda, so nothing below is composed for an empty
            // list.
            return@FWAPage
        }

        // The map is rebuilt on every recomposition. Its single possible key, "policy_filter", is
        // what the chip click handler below checks for, and its value is the chip label.
        val filterMap = mutableMapOf<String, String>()
        if (overviewViewModel.selectedPoliciesCSV.value != null) {
            // The label counts comma-separated entries. For example, "a,b,c" splits into 3 parts
            // and gives "3 Policies", while "a" gives "1 Policy".
            val selectedPoliciesCSVSize = overviewViewModel.selectedPoliciesCSV.value!!.split(",").size
            filterMap["policy_filter"] = "$selectedPoliciesCSVSize ${if (selectedPoliciesCSVSize == 1) "Policy" else "Policies"}"
        }

        LazyColumn(pageModifier) {

            /* -- Total Security Rules & Filter Icon -- */
            item {
                // The header row shows the title and total count on the left and the policy filter
                // icon, or a placeholder, on the right.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Remembering the interaction source keeps it across recompositions. With
                    // indication set to null, the click shows no ripple.
                    val interactionSource = remember {
                        MutableInteractionSource()
                    }

                    // Tapping the title or the count behaves like tapping a "Total Rules" row. The
                    // count text uses firstOrNull with a non-null assertion, so the statistics
                    // must contain an entry named exactly "Total Rules", or composition throws.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    itemClickAppticsEvent("Total Rules")
                                    overviewViewModel.selectedRBBFilter.value = "Total Rules"
                                    ruleSummaryItemClicked()
                                }
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        /* --- Title --- */
                        Text(
                            text = "Total Security Rules",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = FWATypography.titleTextStyle
                        )

                        /* --- Rule Count --- */
                        Text(
                            text = summaryItemList.firstOrNull { it.rbbName == "Total Rules" }!!.count.toString(),
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .border(
                                    BorderStroke(1.dp, FWAColors.tintGrey),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .padding(horizontal = 14.dp, vertical = 1.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 15.sp,
                            fontFamily = FWATypography.fontFamilyRobotoMedium
                        )
                    }

                    // The weighted spacer takes all remaining width, which pushes the icon or
                    // placeholder to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))

                    // The filter icon appears only when groupSelected holds false. Any other value
                    // takes the else branch and shows a placeholder.
                    if (ruleManagementViewModel.groupSelected.value == false) {
                        /* --- Policy Filter --- */
                        val interactionSource = remember {
                            MutableInteractionSource()
                        }
                        // The drawable switches to the applied variant whenever
                        // selectedPoliciesCSV is non-null. On click, isCalculationRequired is true
                        // only when there are fewer than 7 policies. For example, 5 policies give
                        // true and drag dismissal ENABLED, while 7 or more give false and
                        // DISABLED. The selection callback destructures the chosen value and keeps
                        // only its first component as the new CSV.
                        Image(
                            painter = painterResource(
                                id = if (overviewViewModel.selectedPoliciesCSV.value == null) {
                                    R.drawable.common_ic_filter_dark
                                } else {
                                    R.drawable.common_ic_filter_applied_dark
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = {

                                        FWAUtil.callback?.addEventToApptics(
                                            ZAEvents.RULE_MANAGEMENT_OVERVIEW.SUMMARY_FILTER_CLICKED
                                        )

                                        val isCalculationRequired = overviewViewModel.policiesList.orEmpty().size < 7
                                        bottomSheetHost.showBottomSheet(
                                            true,
                                            isCalculationRequired,
                                            dragDismissal = if (isCalculationRequired) BottomSheetHost.DragDismissal.ENABLED else BottomSheetHost.DragDismissal.DISABLED
                                        ) { bsModifier ->
                                            SelectPolicyBottomSheet(
                                                false,
                                                bsModifier,
                                                overviewViewModel.policiesList.orEmpty(),
                                                policiesCsv = overviewViewModel.selectedPoliciesCSV.value,
                                                onDismiss = bottomSheetHost.hideBottomSheet
                                            ) { (name, _) ->
                                                overviewViewModel.selectedPoliciesCSV.value = name
                                                // The CSV is stored before the refetch, so the next
                                                // recomposition already shows the applied icon and
                                                // the chip. Unlike the refresh paths, this call does
                                                // not check for a selected item first.
                                                fetchSummaryData(overviewViewModel, ruleManagementViewModel)
                                                // The sheet is hidden only after the fetch has been
                                                // requested.
                                                bottomSheetHost.hideBottomSheet()
                                            }
                                        }
                                    }
                                ).padding(
                                    vertical = 12.dp,
                                    horizontal = 15.dp
                                ).size(24.dp)

                        )
                    } else {
                        // The placeholder reserves space at the row's end: 17 + 24 + 17 = 58 dp
                        // tall and 15 + 24 + 15 = 54 dp wide.
                        Spacer(
                            modifier = Modifier
                                .padding(
                                    vertical = 17.dp,
                                    horizontal = 15.dp
                                ).size(24.dp)
                        )
                    }
                }
            }

            /* -- Filters -- */
            if (filterMap.isNotEmpty()) {
                // The chip group is added only when a policy filter is set, which means filterMap
                // holds the "policy_filter" entry.
                item {
                    CommonFilterGroup(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .padding(bottom = 5.dp),
                        items = filterMap,
                        onClickItem = { action ->
                            if (action == "policy_filter") {
                                // Tapping the policy chip logs that the chip was cleared, resets
                                // the CSV to null and fetches again. Any other action key is
                                // ignored.
                                FWAUtil.callback?.addEventToApptics(
                                    ZAEvents.RULE_MANAGEMENT_OVERVIEW.CHIP_FILTER_CLEARED
                                )
                                overviewViewModel.selectedPoliciesCSV.value = null
                                // Once the CSV is null, the next recomposition builds an empty
                                // filterMap, so the chip disappears and the icon returns to its
                                // plain drawable.
                                fetchSummaryData(overviewViewModel, ruleManagementViewModel)
                            }
                        }
                    )
                }
            }

            // A 5 dp strip with a gradient from surfaceVariant to surface separates the header and
            // chip from the statistic rows.
            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(5.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    MaterialTheme.colorScheme.surfaceVariant,
                                    MaterialTheme.colorScheme.surface
                                )
                            )
                        )
                )
            }

            // "Total Rules" is already shown in the header, so it is filtered out of the rows. All
            // other entries keep their original order.
            val summaryItemListCopy = summaryItemList.filter {
                it.rbbName != "Total Rules"
            }

            // Each statistic becomes its own lazy item, with the row and its divider inside it. No
            // key is passed, so items are identified by position.
            summaryItemListCopy.forEach {
                item {
                    // The row reports the tapped name. That name is logged, stored as the selected
                    // filter and then handed on through the page callback, the same sequence as
                    // the header tap.
                    SecurityRuleSummaryItem(
                        statisticsItemModel = it,
                        onClick = { clickedRbb ->
                            itemClickAppticsEvent(clickedRbb)
                            overviewViewModel.selectedRBBFilter.value = clickedRbb
                            ruleSummaryItemClicked.invoke()
                        }
                    )
                    // The divider is inset 15 dp from the start, in line with the other 15 dp
                    // paddings on this page.
                    ListItemDivider(
                        modifier = Modifier.padding(start = 15.dp),
                        thickness = getDividerThickness(1f)
                    )
                }
            }
        }
    }

}

/**
 * Every reload uses this helper. It asserts that the selected item is non-null and passes it,
 * together with the current groupSelected value, to the overview view model.
 */
private fun fetchSummaryData(
    overviewViewModel: OverviewViewModel,
    ruleManagementViewModel: RuleManagementViewModel
) = overviewViewModel.fetchSummaryData(
    ruleManagementViewModel.getSelectedItem()!!,
    ruleManagementViewModel.groupSelected.value
)

/**
 * Maps a summary entry name to its analytics event and attaches a "FROM" parameter, which defaults
 * to "SUMMARY_PAGE". Matching is exact string equality against ten names, so any other name logs
 * nothing. Nothing is sent when FWAUtil.callback is null.
 */
fun itemClickAppticsEvent(rbbRule: String, from: String = "SUMMARY_PAGE") {
    when(rbbRule) {
        "Inbound Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.INBOUND_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Any To Any Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.ANY_TO_ANY_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Disabled Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.DISABLED_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Total Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.TOTAL_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Bidirectional Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.BIDIRECTIONAL_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Logging Disabled Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.LOGGING_DISABLED_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Any Services Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.ANY_SERVICES_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Allowed Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.ALLOWED_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Outbound Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.OUTBOUND_RULES_FILTER, hashMapOf("FROM" to from))
        }
        "Denied Rules" -> {
            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.DENIED_RULES_FILTER, hashMapOf("FROM" to from))
        }
    }
}
