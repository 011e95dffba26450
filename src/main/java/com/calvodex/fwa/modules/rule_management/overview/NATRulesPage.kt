/*
 * Renders the NAT rules for the selected item and group as a pull-to-refresh lazy list whose
 * content follows overviewViewModel.natRulesState. Loading shows a progress card, Error shows an
 * error section with retry, and Success shows a result count, the rule rows and a pagination
 * indicator. Both the swipe refresh and the error retry reload through fetchRules, which reads the
 * current selection from ruleManagementViewModel. Tapping a row hands that rule's JSON data to
 * navigate2DetailsPage.
 */
package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.overview.components.NATRuleItem
import com.calvodex.fwa.modules.rule_management.overview.components.SearchResultsText
import com.calvodex.fwa.ui.common.components.fwa_page.FWAErrorSection
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.MESPaginationIndicator
import com.calvodex.mes_utils.common.components.mes_page.SwipeDown2Refresh
import com.calvodex.mes_utils.common.utils.Paginate

import org.json.JSONObject

@Composable
fun NATRulesPage(
    overviewViewModel: OverviewViewModel,
    ruleManagementViewModel: RuleManagementViewModel,
    modifier: Modifier = Modifier,
    navigate2DetailsPage: (JSONObject) -> Unit
) {

    val listState = rememberLazyListState()

    // The safe cast makes the page request a no-op unless the state is a Success, so no page is
    // requested while loading or after an error.
    listState.Paginate(overviewViewModel.natRulesState.value) {
            (overviewViewModel.natRulesState.value as? APIResultWrapper.Success<*>)?.paginationRequest()
    }

    // Reads the selected item and group at call time, so a refresh uses the current selection. The
    // !! throws if nothing is selected when a refresh runs.
    fun fetchRules() {
        overviewViewModel.fetchNATRules(
            ruleManagementViewModel.getSelectedItem()!!,
            ruleManagementViewModel.groupSelected.value
        )
    }

    (SwipeDown2Refresh(
        onRefresh = {
            fetchRules()
        }
    ) { modifierWithLoading ->

        LazyColumnWithGoToTopFABAndCollapseOnScroll(
            modifier = modifierWithLoading.fillMaxSize(),
            showGoToTopFAB = true,
            lazyListState = listState
        ) {

            // Exactly one branch emits items, so the list shows one state at a time.
            when (val response = overviewViewModel.natRulesState.value) {

                is APIResultWrapper.Loading -> {
                    item {
                        ProgressCard()
                    }
                }

                is APIResultWrapper.Error -> {
                    // fillParentMaxHeight lets the error section fill the visible height of the
                    // list.
                    item {
                        FWAErrorSection(
                            apiResult = response,
                            modifier = Modifier
                                .fillParentMaxHeight()
                                .fillMaxWidth(),
                            onRefresh = { fetchRules() }
                        )
                    }
                }

                is APIResultWrapper.Success -> {

                    // showCountOnly is true whenever a NAT search query is set.
                    item {
                        SearchResultsText(
                            count = response.data.total,
                            title = "NAT Rules",
                            isHidden = false,
                            showCountOnly = overviewViewModel.natRulesSearchQuery != null,
                            modifier = Modifier
                                .padding(horizontal = 15.dp)
                                .padding(top = 15.dp)
                        )
                    }

                    // Each row's key is its index, so rows are identified by position. For
                    // example, three rules get the keys 0, 1 and 2.
                    items(
                        count = response.data.rules.size,
                        key = { it }
                    ) { idx ->
                        response.data.rules[idx].apply {
                            // Inside apply, data is this rule's JSON, and it is what the details
                            // page receives.
                            NATRuleItem(natRuleItemModel = this) {
                                navigate2DetailsPage(data)
                            }
                            // Every row except the last gets a divider. With three rules, dividers
                            // follow rows 0 and 1 only.
                            if (idx != response.data.rules.size - 1)
                                ListItemDivider(
                                    modifier = Modifier.padding(start = 15.dp),
                                    getDividerThickness(2f)
                                )
                        }

                    }

                    item {

                        // The indicator appears only for the PAGINATION success type. Any other
                        // type leaves this trailing item empty.
                        when (response.successType) {
                            APIResultWrapper.SuccessType.PAGINATION -> {
                                MESPaginationIndicator(modifier = Modifier.fillMaxWidth())
                            }

                            else -> {}
                        }

                    }

                }

            }

        }

    })

}
