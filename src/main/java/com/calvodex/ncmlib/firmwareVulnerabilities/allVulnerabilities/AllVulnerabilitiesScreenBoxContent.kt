/*
 * Renders the body of the all-vulnerabilities screen as a composable function object. It shows a
 * column with an optional summary panel, the chips of applied filters, and an area that shows
 * loading, an error with retry, or the paginated vulnerability list. Results come in through the
 * State holders given to the constructor, and user actions go back out as calls on the view model,
 * mainly getFirmwareList with the current filters. Filter state is shared through
 * NCMUtil.vulnerabilitiesFilters, the model's topLevelSelection set and the NavigationLib filter
 * flag. Clearing or removing a filter updates all three before the summary panel can reappear.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.isFilterApplied
import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen
import kotlin.jvm.internal.Ref

internal class AllVulnerabilitiesScreenBoxContent(
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val model: AllVulnerabilitiesViewModel,
    private val listState: LazyListState,
    private val navController: NavController,
    private val vulnerabilitiesListDelegate: State<APIResultWrapper<List<AllVulnerabilityItem>>>,
    private val topLevelSelectionDelegate: State<List<SummaryTop>>,
    private val vulnerabilitiesCountsDelegate: State<APIResultWrapper<VulnerabilityCounts>>,
    private val discoveredVulnerabilitiesCountsDelegate: State<APIResultWrapper<Int>>,
    private val searchStringDelegate: MutableState<String>
) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(modifier: Modifier) {
        // Read once per composition, so the when block and every list item lambda below work on
        // the same result snapshot.
        val vulList = vulnerabilitiesListDelegate.value
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    state = scrollState,
                    orientation = Orientation.Vertical,
                    // Scrolling is disabled while refreshing.
                    enabled = !refreshingState.element
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The summary panel appears only while summaryViewVisibility is true; a selection
                // made in it goes to model.topSelectionChanged, which the clear-all path also uses
                // to reset to SummaryTop.ALL.
                if (summaryViewVisibility.value) {
                    VulSummaryView(
                        shownFrom = VulnerabilityScreen.ALL_VULNERABILITIES,
                        topLevelSelection = topLevelSelectionDelegate.value,
                        vulnerabilitiesCountsDelegate.value,
                        discoveredVulnerabilitiesCountsDelegate.value
                    ) { selected ->
                        model.topSelectionChanged(selected)
                    }
                    Divider(
                        color = colorResource(id = R.color.blue_divider_color),
                        thickness = 1.dp
                    )
                }

                val vulnerabilityFilters = NCMUtil.vulnerabilitiesFilters

                // Takes two callbacks: one clears every filter, the other removes a single chip by
                // its label.
                ShowAppliedVulFilters(vulnerabilityFilters = vulnerabilityFilters, clearAllFilters = {
                    if (summaryViewVisibility.value) {
                        // With the summary panel visible, the whole reset is left to
                        // topSelectionChanged(ALL); otherwise the filters are rebuilt by hand
                        // below.
                        model.topSelectionChanged(SummaryTop.ALL)
                    } else {
                        // Replaces the shared filter object with a fresh one holding false and two
                        // empty strings, so the chips and the reloaded list start from the same
                        // defaults.
                        NCMUtil.vulnerabilitiesFilters =
                            VulnerabilitiesFilters(
                                mutableStateOf(false),
                                mutableStateOf(""),
                                mutableStateOf("")
                            )

                        NCMUtil.vulnerabilitiesFilters.let {
                            // Reloads from the first page, passing the plain values that
                            // removeStates produces from the new filters.
                            model.getFirmwareList(
                                isRefresh = true,
                                filters = it.removeStates()
                            )
                        }
                        setFilterApplied(false)
                        // The summary panel returns only when the search field is hidden.
                        if (!showSearchField) {
                            summaryViewVisibility.value = true
                        }


                        // Leaves topLevelSelection holding just ALL, matching the reset filters.
                        model.topLevelSelection.value.clear()
                        model.topLevelSelection.value.add(SummaryTop.ALL)
                    }
                }, removeFilter = { filter ->

                    model.topLevelSelection.value.let {
                        // The labels "critical", "exploits" and "Last 7 Days" (case ignored) map
                        // to CRITICAL, EXPLOITS and DISCOVERED; any other label leaves the
                        // selection unchanged. If a removal empties the set, ALL is added back.
                        // For example, {CRITICAL} with "Critical" removed becomes {} and then
                        // {ALL}.
                        if (filter.equals("critical", ignoreCase = true)) {
                            it.remove(SummaryTop.CRITICAL)
                            if (it.size == 0) {
                                it.add(SummaryTop.ALL)
                            }
                        } else if (filter.equals("exploits", ignoreCase = true)) {
                            it.remove(SummaryTop.EXPLOITS)
                            if (it.size == 0) {
                                it.add(SummaryTop.ALL)
                            }
                        } else if (filter.equals("Last 7 Days", ignoreCase = true)) {
                            it.remove(SummaryTop.DISCOVERED)
                            if (it.size == 0) {
                                it.add(SummaryTop.ALL)
                            }
                        }
                    }

                    NCMUtil.vulnerabilitiesFilters.removeFilter(filter)

                    NCMUtil.vulnerabilitiesFilters.let {
                        // Whatever chip was removed, the list reloads as a refresh using the
                        // filters that remain.
                        model.getFirmwareList(
                            isRefresh = true,
                            filters = it.removeStates()
                        )
                    }
                    setFilterApplied(NCMUtil.vulnerabilitiesFilters.isFilterChanged())
                    if (!isFilterApplied() && !showSearchField) {
                        // The summary panel comes back only when isFilterChanged reports no change
                        // from the defaults and the search field is hidden.
                        summaryViewVisibility.value = true
                    }

                })

                when (vulList) {
                    is APIResultWrapper.Loading -> {
                        // Loading replaces the whole list area, including the search header.
                        LoadingView()
                    }

                    is APIResultWrapper.Error -> {
                        ErrorView(vulList, true) {
                            // Retrying from the error view goes through model.refresh.
                            model.refresh()
                        }
                    }

                    is APIResultWrapper.Success -> {
                        listState.Paginate(vulList) {
                            // A further page is requested only when NCMUtil.buildNoStr is at least
                            // 127132 and model.totalRecords is above 100. For example, a
                            // totalRecords of "250" allows load-more and "80" does not.
                            if (NCMUtil.buildNoStr.toInt() >= 127132) {
                                if (100 < model.totalRecords.toInt()) {
                                    // The first visible index is stored on the model before the
                                    // load-more request is made.
                                    model.currentListPosition =
                                        listState.firstVisibleItemIndex
                                    // isRefresh false with isLoadMore true, unlike the filter
                                    // paths, which always refresh.
                                    model.getFirmwareList(
                                        isRefresh = false,
                                        isLoadMore = true
                                    )
                                }
                            }
                        }
                        // When the header item is present, every row sits one position after its
                        // index in vulList.data. The footer is always the last item.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = listState,
                            onFabClick = {},
                            content = {
                                if (model.totalRecords != "-1" && !summaryViewVisibility.value) {
                                    // The search header shows only while totalRecords is not "-1"
                                    // and the summary panel is hidden.
                                    item {
                                        AllVulnerabilitiesSearchHeader(
                                            vulViewModel = model,
                                            searchStringDelegate
                                        )
                                    }
                                }

                                items(vulList.data.size) { index ->
                                    AllVulnerabilityItemRow(
                                        containerValue = vulList,
                                        navController,
                                        index
                                    )
                                }

                                item {
                                    // The footer receives the same Success result as the rows.
                                    AllVulnerabilitiesFooter(
                                        containerValue = vulList,
                                    )
                                }

                            }
                        )
                    }

                    else -> {}
                }
            }
        }
    }

}
