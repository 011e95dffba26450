/*
 * Renders the exposed-devices screen as a vertically scrollable box holding an optional
 * vulnerability summary, the applied-filter chips and a body chosen by the device list's load
 * state. The class is built once with the screen's state holders and view model, then called as a
 * composable through invoke. The filter callbacks edit the global NCMUtil.exposedDeviceFilters,
 * the view model's topLevelSelection list and the shared isFilterApplied and summaryViewVisibility
 * flags, then ask the view model to reload the list. On success, pagination may request further
 * pages, and the lazy column builds an optional header row, one row per device and a closing row.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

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
import androidx.compose.runtime.remember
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
 * Bundles the state holders one screen needs so that invoke can read them. refreshingState is a
 * plain Ref.BooleanRef rather than Compose state, so changes to it are only seen when invoke next
 * runs.
 */
@Suppress("ComposableNaming")
internal class ExposedDevicesScreenContent(
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val viewModel: ExposedDevicesViewModel,
    private val listState: LazyListState,
    private val topLevelSelectionState: State<List<SummaryTop>>,
    private val vulnerabilitiesCountsState: State<APIResultWrapper<VulnerabilityCounts>>,
    private val navController: NavController,
    private val exposedDeviceListState: State<APIResultWrapper<List<ExposedDevicesItem>>>,
    private val discoveredVulnerabilitiesCountsState: State<APIResultWrapper<Int>>,
    private val searchString: MutableState<String>
) {
    @Composable
    operator fun invoke(outerModifier: Modifier) {
        // Scrolling is switched off while a refresh is in progress; the flag is sampled each time
        // this modifier is built.
        val modifier = Modifier.fillMaxSize().scrollable(
            state = scrollState, orientation = Orientation.Vertical, enabled = !refreshingState.element
        )

        Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Copying the value into a local lets the when below smart-cast it, so the Success
                // branch can use its data.
                val exposedDeviceList = exposedDeviceListState.value

                // The summary block shows only while the global summaryViewVisibility flag is
                // true; both filter callbacks below can set it back to true.
                if (summaryViewVisibility.value) {
                    // The selection-change lambda is remembered per view model, so VulSummaryView
                    // gets the same instance across recompositions.
                    VulSummaryView(
                        VulnerabilityScreen.EXPOSED_DEVICES,
                        topLevelSelectionState.value,
                        vulnerabilitiesCountsState.value,
                        discoveredVulnerabilitiesCountsState.value,
                        onTopSelectionChanged = remember(viewModel) {
                            {
                                viewModel.topSelectionChanged(it)
                            }
                        }
                    )

                    Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
                }

                // This holds whatever filter object is current at composition time; clear-all
                // swaps in a new instance, which only shows up here on the next composition.
                val appliedFilters = NCMUtil.exposedDeviceFilters

                // Clear-all has two paths: with the summary visible, it only resets the top
                // selection through the view model; otherwise it rebuilds the filters, reloads,
                // and resets the flags and selection by hand.
                val clearAllCallback: () -> Unit = remember(viewModel) {
                    {
                        if (summaryViewVisibility.value) {
                            viewModel.topSelectionChanged(SummaryTop.ALL)
                        } else {
                            // A fresh filter with a false flag and blank text values takes the
                            // place of the old one before reloading, so removeStates below is
                            // computed from the cleared object.
                            NCMUtil.exposedDeviceFilters = VulnerabilitiesFilters(
                                mutableStateOf(false),
                                mutableStateOf(""),
                                mutableStateOf("")
                            )
                            viewModel.getExposedDevicesList(
                                isRefresh = true,
                                removeStates = NCMUtil.exposedDeviceFilters.removeStates()
                            )


                            isFilterApplied = false
                            // The summary is brought back only when the search field is hidden, so
                            // an open search keeps its layout.
                            if (!showSearchField){
                                summaryViewVisibility.value = true

                            }
                            // Clearing and then adding leaves the selection holding only ALL,
                            // whatever it contained before.
                            viewModel.topLevelSelection.value.clear()
                            viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        }

                    }
                }

                // Maps a removed chip label to the summary selection, ignoring case. For example,
                // removing "Important" from a selection of [CRITICAL] leaves it empty, so ALL is
                // added, and the selection is never left empty.
                val onFilterRemoveCallback: (String) -> Unit = remember(viewModel) {
                    {
                        if (it.equals("critical", true) || it.equals("important", true)) {
                            viewModel.topLevelSelection.value.remove(SummaryTop.CRITICAL)
                            if (viewModel.topLevelSelection.value.isEmpty()) viewModel.topLevelSelection.value.add(
                                SummaryTop.ALL
                            )
                        } else if (it.equals("exploits", true)) {
                            viewModel.topLevelSelection.value.remove(SummaryTop.EXPLOITS)
                            if (viewModel.topLevelSelection.value.isEmpty()) viewModel.topLevelSelection.value.add(
                                SummaryTop.ALL
                            )
                        } else if (it.equals("Last 7 Days", true)) {
                            viewModel.topLevelSelection.value.remove(SummaryTop.DISCOVERED)
                            if (viewModel.topLevelSelection.value.isEmpty()) viewModel.topLevelSelection.value.add(
                                SummaryTop.ALL
                            )
                        }
                        // The filter is removed and the list reloaded for every label, including
                        // labels that match none of the branches above.
                        NCMUtil.exposedDeviceFilters.removeFilter(it)
                        viewModel.getExposedDevicesList(
                            isRefresh = true,
                            removeStates = NCMUtil.exposedDeviceFilters.removeStates()
                        )
                        // isFilterApplied is recomputed from the remaining filters, so removing
                        // the last changed filter clears it and can reopen the summary.
                        isFilterApplied = NCMUtil.exposedDeviceFilters.isFilterChanged()
                        if (!isFilterApplied && !showSearchField){
                            summaryViewVisibility.value = true
                        }
                    }
                }


                // The chips receive the filter object read above together with both callbacks.
                ShowAppliedVulFilters(
                    appliedFilters,
                    clearAllCallback,
                    onFilterRemoveCallback
                )

                // Only the Loading, Error and Success states draw a body; any other state leaves
                // the area below the chips empty.
                when (exposedDeviceList) {
                    is APIResultWrapper.Loading -> {
                        LoadingView()
                    }

                    is APIResultWrapper.Error -> {
                        ErrorView(exposedDeviceList, true,
                            onRetry = remember(viewModel) {
                                {
                                    // Retry asks the view model to refresh rather than to load
                                    // more, so the list starts over.
                                    viewModel.refresh()
                                }
                            }
                        )
                    }

                    is APIResultWrapper.Success -> {
                        // Further pages are requested only when totalRecords, parsed as an
                        // integer, is above 100. For example, "250" loads more using the current
                        // search text, while "80" does nothing.
                        listState.Paginate(exposedDeviceList,
                            remember(viewModel) {
                                {
                                    if (100 < viewModel.totalRecords.toInt()) {
                                        viewModel.getExposedDevicesList(
                                            searchKey = searchString.value, isRefresh = false, loadMore = true
                                        )
                                    }
                                }
                            })
                        // The go-to-top button is hidden while the search field is shown.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = listState,
                            showFab = !showSearchField,
                            onFabClick = remember {
                                {

                                }
                            },
                            content = remember(
                                viewModel, topLevelSelectionState, vulnerabilitiesCountsState, exposedDeviceList, navController
                            ) {
                                {
                                    // Because && binds tighter than ||, the header shows when
                                    // totalRecords is non-empty and either the summary is hidden
                                    // or the selection contains EXPLOITS.
                                    if (viewModel.totalRecords != "" && !summaryViewVisibility.value || viewModel.totalRecords != "" && viewModel.topLevelSelection.value.contains(
                                            SummaryTop.EXPLOITS
                                        )
                                    ) {
                                        item(
                                            content = exposedDevicesScreenItemOne(
                                                viewModel,
                                                searchString,
                                                topLevelSelectionState,
                                                vulnerabilitiesCountsState
                                            )
                                        )
                                    }
                                    // One row is built for each device in the loaded data, using
                                    // the index the lazy list passes in.
                                    items(
                                        count = exposedDeviceList.data.size,
                                        itemContent = exposedDevicesScreenItemTwo(exposedDeviceList, navController)
                                    )
                                    // A single closing item follows the device rows and receives
                                    // the same list result.
                                    item(
                                        content = exposedDevicesScreenItemThree(exposedDeviceList)
                                    )
                                }
                            })
                    }

                    else -> {}
                }
            }
        }
    }
}
