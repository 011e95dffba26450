/*
 * Shows a pull-to-refresh, paginated list of security rules taken from
 * OverviewViewModel.securityRulesState, topped by a collapsible header with a search bar, a filter
 * icon and chips for the active filters. Every user action follows one pattern: it writes the new
 * query, search column or filter into the view models and then calls fetchSecurityRules. That
 * helper passes the selected device or group from RuleManagementViewModel to
 * OverviewViewModel.fetchSecurityRules. The header appears only when the state is Success, or an
 * Error that offers a retry. The list body switches on the same state to show a loading item, an
 * error section or the rule rows.
 */
package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.R
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel
import com.calvodex.fwa.modules.rule_management.overview.components.SearchResultsText
import com.calvodex.fwa.modules.rule_management.overview.components.SecurityRuleItem
import com.calvodex.fwa.modules.rule_management.overview.components.SelectPolicyBottomSheet
import com.calvodex.fwa.modules.rule_management.overview.model.SecurityRulesModel
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.components.fwa_page.FWAErrorSection
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.ListSearchBar
import com.calvodex.mes_utils.common.components.filter.CommonFilterGroup
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.MESPaginationIndicator
import com.calvodex.mes_utils.common.components.mes_page.SwipeDown2Refresh
import com.calvodex.mes_utils.common.utils.Paginate

import org.json.JSONObject

/**
 * Holds no state of its own except the list scroll state. Everything it shows is read from the two
 * view models on each recomposition, so a change to any of their observed values rebuilds the
 * header and the list.
 */
@Composable
fun SecurityRulesPage(
    overviewViewModel: OverviewViewModel,
    ruleManagementViewModel: RuleManagementViewModel,
    modifier: Modifier = Modifier,
    bottomSheetHost: BottomSheetHost,
    navigate2DetailsPage:(JSONObject)->Unit
) {
    // Remembered so the scroll position survives recomposition. The same instance goes to Paginate
    // and to the lazy column, so pagination watches the list the user actually scrolls.
    val lazyListState = rememberLazyListState()

    // The lambda reads the state again when it runs. The as? cast turns it into a no-op while the
    // state is Loading or Error, so paginationRequest is called only on a Success result.
    lazyListState.Paginate(overviewViewModel.securityRulesState.value) {
        (overviewViewModel.securityRulesState.value as? APIResultWrapper.Success)?.paginationRequest()
    }

    // A pull runs the same fetch that search, filter and retry actions use, with the device or
    // group that is selected at that moment.
    SwipeDown2Refresh(
        onRefresh = {
            fetchSecurityRules(overviewViewModel,ruleManagementViewModel)
        },
    ) {
        // The modifier here is the one SwipeDown2Refresh passes in. Without it the list would not
        // fill the refresh container.
        LazyColumnWithGoToTopFABAndCollapseOnScroll(
            modifier = it.fillMaxSize(),
            collapsibleContent = {collapsibleModifier->
                val securityRulesState = overviewViewModel.securityRulesState.value
                val shouldShowSearchAndFilters = securityRulesState is APIResultWrapper.Success ||
                        (securityRulesState is APIResultWrapper.Error && securityRulesState.retryButtonNeeded)

                if (shouldShowSearchAndFilters){
                    // The surface background keeps rows from showing through while this header
                    // collapses over the list as it scrolls.
                    Column(
                        modifier = collapsibleModifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface),
                    ){
                        // Rebuilt on every recomposition of the header. Keys are chip ids and
                        // values are chip labels. The keys "rules_filter" and "policy_filter" must
                        // match the when branches in the chip click handler, and an empty map
                        // means no chips and the plain filter icon.
                        val filters = mutableMapOf<String,String>()
                        // "Total Rules" means no rule filter. The same literal is used to reset
                        // the chip and to decide showCountOnly, so all three must change together.
                        if (overviewViewModel.selectedRBBFilter.value!="Total Rules"){
                            // The !! throws if the selected value is not a key of
                            // rbbNames2StringMap. Any value stored through the bottom sheet must
                            // therefore be one of that map's keys.
                            val filterString = OverviewViewModel.rbbNames2StringMap[overviewViewModel.selectedRBBFilter.value]!!
                            filters.put("rules_filter",filterString)
                        }
                        // Null means no policy filter. Otherwise the label counts the
                        // comma-separated entries: "a,b,c" gives "3 Policies" and "a" gives "1
                        // Policy".
                        overviewViewModel.selectedPoliciesCSV.value?.split(",")?.size?.let {count->
                            filters.put("policy_filter","$count ${if (count==1) "Policy" else "Policies"}")
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 15.dp,
                                    top = 15.dp,
                                    bottom = 15.dp
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Rule number is the only category that is always offered. Device name
                            // and policy name are added only when a group is selected.
                            val searchCategories = mutableListOf(OverviewViewModel.searchRuleNumberKeyPair)
                            if (ruleManagementViewModel.groupSelected.value){
                                searchCategories.add(OverviewViewModel.searchDeviceNameKeyPair)
                                searchCategories.add(OverviewViewModel.searchPolicyNameKeyPair)
                            }
                            // For a single device, policy-name search is offered unless the
                            // device's vendorName is in policyNameNotSupportedDevices.
                            val device = ruleManagementViewModel.getSelectedItem()
                            if (device is RuleManagementDeviceModel.Device){
                                if (!SecurityRulesModel.policyNameNotSupportedDevices.contains(device.vendorName)){
                                    searchCategories.add(OverviewViewModel.searchPolicyNameKeyPair)
                                }
                            }

                            // Keyed by each pair's key. If the group branch and the device branch
                            // both add the policy-name pair, they collapse into one category here.
                            val searchCategoriesMap = searchCategories.associateBy { it.key }

                            ListSearchBar(
                                overviewViewModel.securityRulesSearchQuery,
                                Modifier.weight(1f),
                                true,
                                placeholderText = overviewViewModel.securityRulesSearchColName.value?.let {
                                    // The placeholder fills search_options with the selected
                                    // category's label. It falls back to the plain search string
                                    // when no column is selected or the column is not among the
                                    // current categories, for example device name after switching
                                    // from a group to one device.
                                    searchCategoriesMap[it]?.resString?.let { resId->
                                        String.format(
                                            stringResource(id = R.string.search_options),
                                            stringResource(id = resId)
                                        )
                                    }
                                } ?: stringResource(id = R.string.search),
                                onValueChange = {resString->
                                    resString?.let {
                                        // The analytics event is chosen by the active search
                                        // column and logged only for a non-null value. Clearing
                                        // the search (null) logs nothing but still stores null and
                                        // fetches again.
                                        if (overviewViewModel.securityRulesSearchColName.value == OverviewViewModel.searchRuleNumberKeyPair.key)
                                            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.SEARCH_RULE_NUMBER_ID)
                                        else if (overviewViewModel.securityRulesSearchColName.value == OverviewViewModel.searchDeviceNameKeyPair.key)
                                            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.SEARCH_DEVICE_NAME)
                                        else if (overviewViewModel.securityRulesSearchColName.value == OverviewViewModel.searchPolicyNameKeyPair.key)
                                            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.SEARCH_POLICY_NAME)
                                    }
                                    overviewViewModel.securityRulesSearchQuery = resString
                                    fetchSecurityRules(overviewViewModel,ruleManagementViewModel)
                                },
                                categories = searchCategoriesMap,
                                selectedCategory = overviewViewModel.securityRulesSearchColName.value ,
                                onCategorySelected = {
                                    overviewViewModel.securityRulesSearchColName.value = it
                                    if (overviewViewModel.securityRulesSearchQuery != null){
                                        // A category change triggers a fetch only when a query is
                                        // present. With no query it just updates the selection and
                                        // the placeholder.
                                        fetchSecurityRules(overviewViewModel,ruleManagementViewModel)
                                    }
                                },
                            )

                            // The filled icon variant is shown whenever at least one chip is
                            // active, that is, whenever the filters map is not empty.
                            Image(
                                painter = painterResource(
                                    id = if (filters.isEmpty())
                                        R.drawable.common_ic_filter_dark
                                    else
                                        R.drawable.common_ic_filter_applied_dark
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = {
                                            FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.SECURITY_RULES_FILTER_CLICKED)
                                            bottomSheetHost.showBottomSheet(
                                                isFullScreen = true,
                                                canDismiss = false,
                                                // Drag dismissal only for short policy lists
                                                dragDismissal = if ((overviewViewModel.policiesList ?: listOf()).size < 7)
                                                    BottomSheetHost.DragDismissal.ENABLED
                                                else
                                                    BottomSheetHost.DragDismissal.DISABLED
                                            ) {
                                                // The sheet is seeded with the current policy CSV
                                                // and rule filter. onApply receives the chosen pair,
                                                // and the sheet is hidden only after the view models
                                                // are updated and the fetch has started.
                                                SelectPolicyBottomSheet(
                                                    canFitInScreen = true,
                                                    modifier = it,
                                                    policies = overviewViewModel.policiesList ?: listOf(),
                                                    policiesCsv = overviewViewModel.selectedPoliciesCSV.value,
                                                    rbbFilter = overviewViewModel.selectedRBBFilter.value,
                                                    onDismiss = bottomSheetHost.hideBottomSheet,
                                                    onApply = {(policiesCsv, rbbFilter) ->
                                                        if (overviewViewModel.selectedRBBFilter.value != rbbFilter){
                                                            // The comparison has to run before the new rule
                                                            // filter is stored, or it would always be equal.
                                                            // Only rule-filter changes are logged here; policy
                                                            // changes are not.
                                                            itemClickAppticsEvent(rbbFilter,  "SECURITY_RULES_FILTER")
                                                        }
                                                        overviewViewModel.selectedPoliciesCSV.value = policiesCsv
                                                        overviewViewModel.selectedRBBFilter.value = rbbFilter
                                                        fetchSecurityRules(overviewViewModel,ruleManagementViewModel)
                                                        bottomSheetHost.hideBottomSheet()
                                                    }
                                                )
                                            }
                                        }
                                    )
                                    .padding(
                                        horizontal = 15.dp,
                                        vertical = 10.dp
                                    )
                                    .size(24.dp)
                            )
                        }
                        // Chips and the spacer after them are laid out only when some filter is
                        // active, so the header keeps its height when nothing is filtered.
                        if(filters.isNotEmpty()){
                            CommonFilterGroup(
                                modifier = Modifier.padding(horizontal = 15.dp),
                                items = filters,
                                onClickItem = {
                                    FWAUtil.callback?.addEventToApptics(ZAEvents.RULE_MANAGEMENT_OVERVIEW.CHIP_FILTER_CLEARED)
                                    when(it){
                                        "rules_filter"->{
                                            // Clearing the rule chip restores the "Total Rules"
                                            // sentinel. The chip disappears on the next
                                            // recomposition because the map is rebuilt from this
                                            // value.
                                            overviewViewModel.selectedRBBFilter.value = "Total Rules"
                                            fetchSecurityRules(overviewViewModel,ruleManagementViewModel)
                                        }

                                        "policy_filter"->{
                                            // Null is the "no policy filter" value tested when the
                                            // chips and showCountOnly are built.
                                            overviewViewModel.selectedPoliciesCSV.value = null
                                            fetchSecurityRules(overviewViewModel,ruleManagementViewModel)
                                        }
                                    }
                                }
                            )
                            Spacer(modifier = Modifier.height(15.dp))
                        }
                    }
                }
            },
            enabled = true,
            lazyListState = lazyListState
        ) {
            // The list body reads the same state as the header, so the header and the body always
            // reflect one result.
            when(val securityRulesState = overviewViewModel.securityRulesState.value){

                is APIResultWrapper.Loading ->{
                    // While loading, the list holds a single item whose content is
                    // SecurityRulesPageLambda.
                    item(content = SecurityRulesPageLambda)
                }
                is APIResultWrapper.Error -> {
                    item {
                        // fillParentMaxHeight stretches the error section to the visible list
                        // height. Its retry runs the same fetch as pull-to-refresh.
                        FWAErrorSection(
                            apiResult = securityRulesState,
                            modifier = Modifier
                                .fillParentMaxHeight()
                                .fillMaxWidth(),
                            onRefresh = {
                                      fetchSecurityRules(overviewViewModel,ruleManagementViewModel)
                            }
                        )
                    }
                }
                is APIResultWrapper.Success -> {
                    // The rows are read from the data of the Success state.
                    val data = (overviewViewModel.securityRulesState.value as APIResultWrapper.Success<SecurityRulesModel>).data

                    item {
                        // The count comes from data.total, not from the loaded rows. showCountOnly
                        // becomes true as soon as a search query, a policy filter or a rule filter
                        // other than "Total Rules" is active.
                        SearchResultsText(
                            count = securityRulesState.data.total,
                            title = "Security Rules",
                            isHidden = false,
                            showCountOnly = overviewViewModel.securityRulesSearchQuery != null ||
                                    overviewViewModel.selectedPoliciesCSV.value != null ||
                                    overviewViewModel.selectedRBBFilter.value != "Total Rules",
                            modifier = Modifier.padding(horizontal = 15.dp)
                        )
                    }

                    // Each row's key is its index, so Compose matches rows by position rather than
                    // by rule.
                    items(
                        count = data.rules.size,
                        key = {it}
                    ){index->
                        val model = data.rules[index]
                        SecurityRuleItem(
                            securityRuleItemModel = model,
                            selected = ruleManagementViewModel.groupSelected.value,
                            onClick = {navigate2DetailsPage(model.data)}
                        )
                        // A divider goes between rows, not after the last one; for example, 3
                        // rules get 2 dividers.
                        if(index!=data.rules.size-1)
                            ListItemDivider(
                                modifier = Modifier.padding(start = 15.dp),
                                thickness = getDividerThickness(1f)
                            )
                    }

                    item {
                        // This trailing item is always added, but it shows the spinner only while
                        // successType is PAGINATION. Otherwise it is empty.
                        if (securityRulesState.successType == APIResultWrapper.SuccessType.PAGINATION){
                            MESPaginationIndicator(modifier = Modifier.fillMaxWidth())
                        }
                    }

                }
            }
        }
    }
}

/**
 * Every refresh, search, category, filter, chip and retry path goes through here. The !! throws if
 * getSelectedItem returns null, so this page assumes a device or group is already selected.
 */
private fun fetchSecurityRules(overviewViewModel: OverviewViewModel, ruleManagementViewModel: RuleManagementViewModel) {
    overviewViewModel.fetchSecurityRules(
        selectedDeviceOrGroup = ruleManagementViewModel.getSelectedItem()!!,
        isGroupSelected = ruleManagementViewModel.groupSelected.value
    )
}
