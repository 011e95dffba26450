/*
 * Shows a swipe-to-refresh, paginated list of objects for the item currently selected in rule
 * management, with tabs to switch object type and a search bar with selectable search columns
 * above the list. Every user action (refresh, tab change, search submit, column change, error
 * retry) reads the selected item from RuleManagementViewModel and calls
 * overviewViewModel.fetchObjectDetails with it and the group flag. The tabs and search bar sit in
 * the collapsible header; the list body is driven by objectDetailsState. A Loading state shows
 * loading dots, an Error state shows a retry section, and a Success state shows a result count,
 * the rows and a pagination indicator. Every handler that reads the selected item uses !!, so a
 * null selection throws rather than fetching.
 */
package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.R
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.overview.components.ObjectDetailsItem
import com.calvodex.fwa.modules.rule_management.overview.components.SearchResultsText
import com.calvodex.fwa.ui.common.components.fwa_page.FWAErrorSection
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.CenteredStaticTabs
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.ListSearchBar
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.MESPaginationIndicator
import com.calvodex.mes_utils.common.components.mes_page.SwipeDown2Refresh
import com.calvodex.mes_utils.common.utils.Paginate

import org.json.JSONObject

/**
 * navigate2DetailsPage receives the raw JSONObject of the tapped row, not its list model.
 */
@Composable
fun ObjectDetailsPage(
    overviewViewModel: OverviewViewModel,
    ruleManagementViewModel: RuleManagementViewModel,
    modifier: Modifier = Modifier,
    navigate2DetailsPage: (JSONObject) -> Unit
) {
    // Shared by the pagination hook and the scrolling container, so both observe the same scroll
    // position.
    val lazyListState = rememberLazyListState()
    // Each entry pairs an object-type key with a string resource id used as its tab title. A mapOf
    // built from several pairs keeps insertion order, so tab index 0 is the first entry and index
    // 1 the second, which the tab handler relies on.
    val filters = mapOf(
        OverviewViewModel.NetworkObjectType,
        OverviewViewModel.ServiceObjectType
    )
    // The state is passed as an argument, and the block re-reads it when run. A page request is
    // made only if the state is still Success at that moment; Loading or Error asks for nothing.
    lazyListState.Paginate(overviewViewModel.objectDetailsState.value) {
        val objectDetailsState = overviewViewModel.objectDetailsState.value
        // paginationRequest is a member of the Success state itself, so the next page is requested
        // through the result currently on screen.
        if (objectDetailsState is APIResultWrapper.Success) {
            objectDetailsState.paginationRequest()
        }
    }
    // A pull refetches with the current selection and group flag; it does not reset the type,
    // query or search column.
    SwipeDown2Refresh(
        onRefresh = {
            val selectedItem = ruleManagementViewModel.getSelectedItem()!!
            overviewViewModel.fetchObjectDetails(
                selectedItem,
                ruleManagementViewModel.groupSelected.value
            )
        }
    ) { swiperModifier ->
        LazyColumnWithGoToTopFABAndCollapseOnScroll(
            modifier = swiperModifier.fillMaxSize(),
            collapsibleContent = { collapsibleModifier ->
                Column(
                    modifier = collapsibleModifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .padding(top = 15.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // indexOf returns -1 if the stored type matches no key, in which case no
                        // tab maps to it.
                        CenteredStaticTabs(
                            modifier = Modifier.width(IntrinsicSize.Max),
                            selectedIndex = filters.keys.indexOf(overviewViewModel.selectedObjectType.value),
                            titles = filters.values.map { stringResource(it) }) { tabSelectedIndex ->
                            when (tabSelectedIndex) {
                                // Analytics go through a nullable callback, so nothing is logged
                                // while FWAUtil.callback is null; indices other than 0 and 1 log
                                // nothing.
                                0 -> FWAUtil.callback?.addEventToApptics(
                                    ZAEvents.RULE_MANAGEMENT_OVERVIEW.NETWORK_OBJECTS_SELECTED
                                )

                                1 -> FWAUtil.callback?.addEventToApptics(
                                    ZAEvents.RULE_MANAGEMENT_OVERVIEW.SERVICE_OBJECTS_SELECTED
                                )

                                else -> { /* No-op */
                                }
                            }
                            // The index is turned back into a key through the same ordered map.
                            // For example, index 1 yields the second key. The new type is written
                            // before fetchObjectDetails is called, and the fetch itself receives
                            // only the selected item and group flag.
                            overviewViewModel.selectedObjectType.value =
                                filters.keys.toList()[tabSelectedIndex]
                            val selectedItem = ruleManagementViewModel.getSelectedItem()!!
                            overviewViewModel.fetchObjectDetails(
                                selectedItem,
                                ruleManagementViewModel.groupSelected.value
                            )
                        }
                    }
                    // The search bar and its spacers appear only for Success, or for an Error that
                    // asks for a retry button. During Loading, or an Error without retry, the
                    // header holds only the tabs.
                    val objectDetailsState = overviewViewModel.objectDetailsState.value
                    if (objectDetailsState is APIResultWrapper.Success || (objectDetailsState is APIResultWrapper.Error && objectDetailsState.retryButtonNeeded)) {
                        // Options are keyed by their own key, which is the value stored in
                        // objectDetailsSearchColName. The map is mutable so a third option can be
                        // added below.
                        val searchColsMap = listOf(
                            OverviewViewModel.searchObjectName,
                            OverviewViewModel.searchObjectType
                        ).associateBy { it.key }.toMutableMap()
                        // The device-name column is offered only when groupSelected holds true;
                        // false or null leave just the name and type columns.
                        if (ruleManagementViewModel.groupSelected.value == true) {
                            searchColsMap[OverviewViewModel.searchDeviceNameKeyPair.key] =
                                OverviewViewModel.searchDeviceNameKeyPair
                        }
                        Spacer(modifier = Modifier.height(15.dp))
                        // The placeholder names the chosen column if its key is in searchColsMap;
                        // otherwise it falls back to the plain search text. For example, a stored
                        // device-name column with groupSelected false finds no entry and shows the
                        // plain text.
                        ListSearchBar(
                            searchQuery = overviewViewModel.objectDetailsSearchQuery,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 15.dp),
                            submitOnDone = true,
                            placeholderText = searchColsMap[overviewViewModel.objectDetailsSearchColName.value]?.resString?.let {
                                stringResource(
                                    R.string.search_options,
                                    stringResource(it)
                                )
                            } ?: stringResource(R.string.search),
                            onValueChange = { query ->
                                query?.let {
                                    // An event is logged only for a non-null query on the name or
                                    // type column; device-name searches log nothing. The query is
                                    // stored and a fetch issued even when it is null.
                                    when (overviewViewModel.objectDetailsSearchColName.value) {
                                        OverviewViewModel.searchObjectName.key -> FWAUtil.callback?.addEventToApptics(
                                            ZAEvents.RULE_MANAGEMENT_OVERVIEW.SEARCH_OBJECT_NAME
                                        )

                                        OverviewViewModel.searchObjectType.key -> FWAUtil.callback?.addEventToApptics(
                                            ZAEvents.RULE_MANAGEMENT_OVERVIEW.SEARCH_OBJECT_TYPE
                                        )

                                        else -> { /* No-op */
                                        }
                                    }
                                }
                                overviewViewModel.objectDetailsSearchQuery = query
                                val selectedItem = ruleManagementViewModel.getSelectedItem()!!
                                overviewViewModel.fetchObjectDetails(
                                    selectedItem,
                                    ruleManagementViewModel.groupSelected.value
                                )
                            },
                            categories = searchColsMap,
                            selectedCategory = overviewViewModel.objectDetailsSearchColName.value,
                            onCategorySelected = { selectedOptionData ->
                                overviewViewModel.objectDetailsSearchColName.value =
                                    selectedOptionData
                                if (overviewViewModel.objectDetailsSearchQuery != null) {
                                    // Changing the column refetches only when a query is present;
                                    // with no query the new column is just recorded for the next
                                    // search.
                                    val selectedItem = ruleManagementViewModel.getSelectedItem()!!
                                    overviewViewModel.fetchObjectDetails(
                                        selectedItem,
                                        ruleManagementViewModel.groupSelected.value
                                    )
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(15.dp))
                    }
                }
            },
            autoScrollToItemAtList = true,
            lazyListState = lazyListState
        ) {
            // The state is read once and smart-cast per branch, so each branch uses the same
            // snapshot for all its items.
            when (val objectDetailsState = overviewViewModel.objectDetailsState.value) {
                is APIResultWrapper.Loading -> {
                    // Loading replaces the whole list with a single loading item, so rows from an
                    // earlier page are not shown meanwhile.
                    item {
                        AnimatedLoadingDotsContainer()
                    }
                }

                is APIResultWrapper.Error -> {
                    item {
                        // fillParentMaxHeight makes the error section take the full list viewport;
                        // its retry action repeats the same fetch used by refresh.
                        FWAErrorSection(
                            apiResult = objectDetailsState,
                            modifier = Modifier
                                .fillParentMaxHeight()
                                .fillMaxWidth()
                        ) {
                            val selectedItem = ruleManagementViewModel.getSelectedItem()!!
                            overviewViewModel.fetchObjectDetails(
                                selectedItem,
                                ruleManagementViewModel.groupSelected.value
                            )
                        }
                    }
                }

                is APIResultWrapper.Success -> {
                    item {
                        // The title comes from the selected type's string resource, or is empty if
                        // the type is not in filters. When a query is set, showCountOnly is passed
                        // as true.
                        SearchResultsText(
                            count = objectDetailsState.data.total,
                            title = filters[overviewViewModel.selectedObjectType.value]?.let { stringResource(it) }.orEmpty(),
                            modifier = Modifier.padding(horizontal = 15.dp),
                            isHidden = false,
                            showCountOnly = overviewViewModel.objectDetailsSearchQuery != null,
                        )
                    }
                    // Row keys are list positions (0, 1, 2, …), so a key refers to whatever object
                    // sits at that index in the current result.
                    items(
                        count = objectDetailsState.data.objects.size,
                        key = { index: Int -> index }) {
                        val objectModel = objectDetailsState.data.objects[it]
                        ObjectDetailsItem(
                            objectDetailsItemModel = objectModel,
                            enabled = true
                        ) {
                            navigate2DetailsPage(objectModel.data)
                        }
                        // A divider follows every row except the last, so a one-row result shows
                        // none.
                        if (it != objectDetailsState.data.objects.size - 1) {
                            ListItemDivider(
                                modifier = Modifier.padding(start = 15.dp),
                                thickness = getDividerThickness(
                                    1f
                                )
                            )
                        }
                    }
                    // This trailing item is always emitted, but the indicator appears only when
                    // the success came from a pagination load.
                    item {
                        if (objectDetailsState.successType == APIResultWrapper.SuccessType.PAGINATION) {
                            MESPaginationIndicator(modifier = Modifier.fillMaxWidth())
                        }
                    }
                }
            }
        }
    }
}
