/*
 * Draws the body of the version-distribution screen: a vertically scrollable box holding an
 * optional vulnerability summary, the applied-filter chips, and a body picked from the state of
 * the version list request. All data comes in through the constructor as state holders plus the
 * view model, and `invoke` is the composable entry point. Removing chips changes the shared
 * `NCMUtil.versionDistributionFilters` and the global flags `isFilterApplied`, `showSearchField`
 * and `summaryViewVisibility`, then asks the view model to reload. On success the list paginates,
 * asking for more rows while fewer than `totalRecords` are loaded.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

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
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.ShowAppliedVulFilters
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulSummaryView
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.summaryViewVisibility
import kotlin.jvm.internal.Ref

/**
 * Stores only references to state owned elsewhere. Each composition of `invoke` reads their
 * current values, so this object itself carries no UI state between calls.
 */
class VersionDistributionBoxContent(
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val viewModel: VersionDistributionViewModel,
    private val listState: LazyListState,
    private val topLevelSelection: State<List<SummaryTop>>,
    private val vulnerabilitiesCounts: State<APIResultWrapper<VulnerabilityCounts>>,
    private val navController: NavController,
    private val versionDistributionList: State<APIResultWrapper<List<VersionDistributionItem>>>,
    private val discoveredVulnerabilitiesCounts: State<APIResultWrapper<Int>>,
    private val searchString: MutableState<String>
) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        // `refreshingState` is a plain `Ref.BooleanRef`, not Compose state. Its value is read only
        // when this composes, so scrolling is turned off for compositions that happen while a
        // refresh is flagged.
        Box(
            modifier =
            Modifier.fillMaxSize()
                .scrollable(
                    state = scrollState,
                    orientation = Orientation.Vertical,
                    enabled = !refreshingState.element
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The response is copied into a local `val` so the `when` branches below can
                // smart-cast it to `Loading`, `Error` or `Success`. A repeated `State.value`
                // property read could not be smart-cast.
                val versionDistributionResponse =
                    versionDistributionList.value

                // The summary and its divider appear only while the global `summaryViewVisibility`
                // flag is true. Tapping a top item passes the chosen `SummaryTop` to
                // `viewModel.topSelectionChanged`.
                if (summaryViewVisibility.value) {
                    VulSummaryView(
                        VulnerabilityScreen.VERSION_DISTRIBUTION,
                        topLevelSelection.value,
                        vulnerabilitiesCounts.value,
                        discoveredVulnerabilitiesCounts.value) { top -> viewModel.topSelectionChanged(top) }

                    Divider(
                        color = colorResource(id = R.color.blue_divider_color),
                        thickness = 1.dp,
                    )
                }
                // `filter` holds the filter object as it was at composition time. The clear-all
                // callback replaces `NCMUtil.versionDistributionFilters`, but this local still
                // points to the old object.
                val filter = NCMUtil.versionDistributionFilters
                // The first callback takes no argument and clears every filter. The second
                // receives the label of one chip and removes only that filter.
                ShowAppliedVulFilters(
                    filter,
                    {
                        // While the summary is visible, clearing is handed to the view model by
                        // selecting ALL. Otherwise the shared filters are rebuilt with fresh
                        // states (`false`, `""`, `""`) and the list is fetched again.
                        if (summaryViewVisibility.value) {
                            viewModel.topSelectionChanged(SummaryTop.ALL)
                        } else {
                            NCMUtil.versionDistributionFilters = VulnerabilitiesFilters(
                                mutableStateOf(false),
                                mutableStateOf(""),
                                mutableStateOf("")
                            )
                            viewModel.getVersionDistributionList(
                                filter =
                                NCMUtil.versionDistributionFilters.removeStates(),
                                isFilterApplied = true
                            )
                            // After a full reset the global filter flag is cleared. The summary
                            // comes back only if the search field is hidden, and clear-then-add
                            // leaves the selection holding ALL alone.
                            isFilterApplied = false
                            if (!showSearchField)
                                summaryViewVisibility.value = true
                            viewModel.topLevelSelection.value.clear()
                            viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        }
                    },
                    {
                        // The chip labels "exploits" and "Last 7 Days" are matched
                        // case-insensitively and undo the EXPLOITS and DISCOVERED selections. If
                        // that removal empties the selection, ALL is added. Example: the selection
                        // is {EXPLOITS} and "Exploits" is removed, so it becomes {} and then
                        // {ALL}.
                        if(it.equals("exploits", ignoreCase = true)) {
                            viewModel.topLevelSelection.value.remove(SummaryTop.EXPLOITS)
                            if (viewModel.topLevelSelection.value.isEmpty())
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        }
                        else if(it.equals("Last 7 Days", ignoreCase = true)) {
                            viewModel.topLevelSelection.value.remove(SummaryTop.DISCOVERED)
                            if (viewModel.topLevelSelection.value.isEmpty())
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        }
                        // The named filter is removed before the reload, so the request is built
                        // from the reduced filter set. `isFilterApplied` is then recalculated from
                        // `isFilterChanged()`. The summary reappears once no filter differs and
                        // search is hidden.
                        NCMUtil.versionDistributionFilters.removeFilter(it)
                        viewModel.getVersionDistributionList(
                            filter =
                            NCMUtil.versionDistributionFilters.removeStates(),
                            isFilterApplied = true
                        )
                        isFilterApplied =
                            NCMUtil.versionDistributionFilters.isFilterChanged()
                        if (!isFilterApplied && !showSearchField)
                            summaryViewVisibility.value = true
                    })

                // Any result type other than Loading, Error or Success falls through to the empty
                // `else` and draws nothing below the chips.
                when (versionDistributionResponse) {
                    is APIResultWrapper.Loading -> {
                        LoadingView()
                    }

                    is APIResultWrapper.Error -> {
                        // The retry action calls `viewModel.refresh()` instead of fetching one
                        // page.
                        ErrorView(
                            versionDistributionResponse,
                            true,
                            onRetry = { viewModel.refresh() }
                        )
                    }

                    is APIResultWrapper.Success -> {
                        // More rows load only while the loaded count is below `totalRecords`
                        // parsed as an Int. An empty or non-numeric value counts as 0. Example:
                        // with 20 loaded and "45" the next page is requested, but with "" nothing
                        // is. The first visible index is saved first, and the current search text
                        // is sent with `isFilterApplied = false`.
                        listState.Paginate(
                            versionDistributionResponse,
                            {
                                if (versionDistributionResponse.data.size < (viewModel.totalRecords.toIntOrNull() ?: 0)) {
                                    viewModel.setCurrentListPosition(listState.firstVisibleItemIndex)
                                    viewModel.getVersionDistributionList(
                                        search = searchString.value,
                                        isFilterApplied = false,
                                        isLoadMore = true
                                    )
                                }
                            }
                        )

                        // The go-to-top button is shown only while the search field is hidden.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = listState,
                            showFab = !showSearchField,
                            onFabClick = {},
                            content = {
                                // The header is shown when records exist and either the summary is hidden
                                // or exploits are selected, and always when ALL is selected
                                if ((viewModel.totalRecords != "" && !summaryViewVisibility.value) ||
                                    (viewModel.totalRecords != "" && viewModel.topLevelSelection.value.contains(
                                        SummaryTop.EXPLOITS)) ||
                                    viewModel.topLevelSelection.value.contains(SummaryTop.ALL)
                                ) {
                                    // Example: the summary is visible, the selection is
                                    // {DISCOVERED} and `totalRecords` is "12". None of the three
                                    // conditions holds, so the list starts directly with rows.
                                    item {
                                        VersionDistributionHeader(
                                            viewModel,
                                            searchString,
                                            topLevelSelection,
                                            vulnerabilitiesCounts
                                        )
                                    }
                                }

                                items(count = versionDistributionResponse.data.size) { index ->
                                    VersionDistributionRow(
                                        versionDistributionResponse, navController, index
                                    )
                                }

                                item {
                                    // A footer is always added after the rows and is given the
                                    // whole success result, not just the row count.
                                    VersionDistributionFooter(versionDistributionResponse)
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
