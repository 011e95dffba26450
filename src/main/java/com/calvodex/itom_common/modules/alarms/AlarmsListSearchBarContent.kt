/*
 * Draws the collapsible search and filter strip above the alarms list and routes its events back
 * into AlarmsListViewModel and AlarmsRepositoryViewModel. Query and filter changes always end in
 * fetchAlarms, using the tab and search-by state passed in; category changes fetch only when a
 * query is set. Query, category and filter-open events are also logged through the optional
 * ITOMCommonUtil.callback. The list state is read on every recomposition, so the strip appears or
 * vanishes as fetch results change.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListSearchBarCategory
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.components.mes_page.MESSearchBarStripe

/**
 * openFilterPage receives a route carrying alarmTab, so the filter page opens for the same tab as
 * this list.
 */
internal class AlarmsListSearchBarContent(
    private val alarmsListViewModel: AlarmsListViewModel,
    private val alarmTab: AlarmTabs,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val closeFilter: () -> Unit,
    private val currentSelectedSearchByOption: MutableState<AlarmSearchByOptions>,
    private val openFilterPage: (AlarmsModuleRoutes.AlarmsFilter) -> Unit,
) {
    /**
     * When filters are applied, closeFilter runs only if isApplied is true. fetchAlarms runs in
     * both cases, because it follows the if statement rather than belonging to it.
     */
    @Composable
                                    operator fun invoke(
                                        collapsibleModifier: Modifier
                                    ) {
                                        // The strip shows after a successful load, or after an
                                        // error that still offers a retry button; any other state
                                        // renders nothing.
                                        if (alarmsListViewModel.alarmsListState.value is APIResultWrapper.Success ||
                                            (alarmsListViewModel.alarmsListState.value is APIResultWrapper.Error &&
                                                    (alarmsListViewModel.alarmsListState.value as APIResultWrapper.Error).retryButtonNeeded)) {
                                            // Categories are keyed by each option's key, and the
                                            // label fills the search_options string with the
                                            // current option's localized name. In a Success state
                                            // the safe cast for onOptionsClick yields null, whose
                                            // errorType is not NO_INTERNET, so the filter button
                                            // stays visible.
                                            MESSearchBarStripe(
                                                modifier = collapsibleModifier,
                                                searchQuery = alarmsListViewModel.alarmsSearchQuery,
                                                categories = AlarmSearchByOptions.entries.map { it.key to ListSearchBarCategory(it.key, it.resString) }.toMap(),
                                                selectedCategory = String.format(stringResource(id = R.string.search_options), stringResource(id = currentSelectedSearchByOption.value.resString)),
                                                onSearchQueryChanged = {
                                                    alarmsListViewModel.alarmsSearchQuery = it
                                                    fetchAlarms(alarmsListViewModel, alarmTab, alarmsRepositoryViewModel, currentSelectedSearchByOption)
                                                    ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.search)
                                                },
                                                currentCategoryKey = currentSelectedSearchByOption.value.key,
                                                onCategoryChanged = { newCategory ->
                                                    AlarmSearchByOptions.entries.first { it.key == newCategory }.apply {
                                                        // first throws NoSuchElementException if no option
                                                        // has the given key.
                                                        alarmsRepositoryViewModel.currentSelectedSearchByOption.value = this
                                                        // With no query set, changing the category only
                                                        // stores the choice and does not fetch.
                                                        if (alarmsListViewModel.alarmsSearchQuery != null)
                                                            fetchAlarms(alarmsListViewModel, alarmTab, alarmsRepositoryViewModel, currentSelectedSearchByOption)
                                                        // key here is the chosen option's key, taken from
                                                        // the apply receiver.
                                                        ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.searchOptionChanged, hashMapOf("selected" to key))
                                                    }
                                                },
                                                // The filter button is hidden only while the list failed for lack of internet
                                                onOptionsClick = if ((alarmsListViewModel.alarmsListState.value as? APIResultWrapper.Error)?.errorType != APIResultWrapper.ErrorType.NO_INTERNET) {
                                                    { openFilterPage(AlarmsModuleRoutes.AlarmsFilter(alarmTab)); ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.openFilter) }
                                                } else null,
                                                filterPageSelectedFilters = alarmsListViewModel.filterState.value as CommonFilterListModel,
                                                onFilterApplied = { isApplied -> if (isApplied) closeFilter(); fetchAlarms(alarmsListViewModel, alarmTab, alarmsRepositoryViewModel, currentSelectedSearchByOption) }
                                            )
                                        }
                                    }
}
