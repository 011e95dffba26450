/*
 * Renders one page of the alarms pager as an AlarmsListScreen and connects that screen's callbacks
 * to the rest of the alarms UI. Dependencies are passed in once, and the State holders are read
 * each time a page is composed, so the screen sees current mode and selection values. Selecting an
 * alarm writes the repository view model's selected-alarm state and opens the Details pane if it
 * is not already shown. Filter callbacks move the list-detail navigator between the Filter and
 * Details panes. Snackbar messages go to a channel after any visible snackbar is dismissed.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
class AlarmsPagerContent(
    private val alarmTabs: List<AlarmTabs>,
    private val pagerState: PagerState,
    private val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val scope: CoroutineScope,
    private val isListPageInCompactMode: State<Boolean>,
    private val toggleMultiSelection: (AlarmActions) -> Unit,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val channel: Channel<String>,
    private val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    private val multiSelectMode: State<Boolean>,
    private val snackBarHostState: SnackbarHostState
) {

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // The tab for the page being composed, which can differ from the visible tab while
        // swiping; for example, with page 0 showing and page 1 being laid out, page 1's tab is
        // passed as selectedAlarmTab and page 0's as pagerState.
        val currentAlarmTab = alarmTabs[page]
        val currentPagerTab = alarmTabs[pagerState.currentPage]
        AlarmsListScreen(
            selectedAlarmTab = currentAlarmTab,
            pagerState = currentPagerTab,
            isMultiSelect = multiSelectMode.value,
            isListPageInCompactMode = isListPageInCompactMode.value,
            isTaskPanePresent = (navigator.currentDestination?.contentKey == AlarmsMultiPanePages.Details) && (currentSelectedAlarmDetails.value != null),
            selectAlarm = remember(alarmsRepositoryViewModel, alarmTabs, pagerState, navigator, scope) {
                {
                    // Selection records the visible pager tab, not this page's tab; the non-null
                    // assertion throws if the tapped alarm has no ID.
                    alarmsRepositoryViewModel.currentSelectedAlarmDetails.value =
                        SelectedAlarmDetails(it.alarmID!!, alarmTabs[pagerState.currentPage])
                    // If Details is already open, updating the selected value alone changes what
                    // it shows, so no second navigation is pushed.
                    if (navigator.currentDestination?.contentKey != AlarmsMultiPanePages.Details) {
                        scope.launch {
                            navigator.navigateTo(
                                ListDetailPaneScaffoldRole.Detail,
                                AlarmsMultiPanePages.Details
                            )
                        }
                    }
                    // Makes the lambda return Unit rather than the value of the trailing if
                    // expression.
                    Unit
                }
            },
            navigateToFilter = remember(scope, navigator) {
                {
                    scope.launch {
                        // Tapping filter while the Filter pane is open acts as a toggle back to
                        // Details.
                        if (navigator.currentDestination?.contentKey == AlarmsMultiPanePages.Filter) {
                            navigator.navigateTo(
                                ListDetailPaneScaffoldRole.Detail,
                                AlarmsMultiPanePages.Details
                            )
                        } else {
                            // Set the alarm tab for the filter pane before navigating.
                            AlarmsMultiPanePages.Filter.setSelectedAlarmTab(it.alarmTab)
                            navigator.navigateTo(
                                ListDetailPaneScaffoldRole.Detail,
                                AlarmsMultiPanePages.Filter
                            )
                        }
                    }
                    Unit
                }
            },
            navigateBackFromFilter = remember(scope, isListPageInCompactMode, navigator) {
                {
                    scope.launch {
                        // In compact mode this callback does nothing.
                        if (!isListPageInCompactMode.value) {
                            // Returning through the back stack is preferred; without history, a
                            // Filter pane is replaced by Details.
                            if (navigator.canNavigateBack()) {
                                navigator.navigateBack()
                            } else if (navigator.currentDestination?.contentKey == AlarmsMultiPanePages.Filter) {
                                navigator.navigateTo(
                                    ListDetailPaneScaffoldRole.Detail,
                                    AlarmsMultiPanePages.Details
                                )
                            }
                        }
                    }
                    Unit
                }
            },
            onToggleMultiSelection = toggleMultiSelection,
            alarmsListViewModel = alarmsListViewModel,
            viewModel = alarmsRepositoryViewModel,
            showSnackbar = remember(channel) {
                {
                    // Dismissing first lets the new message show at once instead of waiting behind
                    // the current one; trySend does not suspend, and its result is ignored, so a
                    // message is dropped if the channel cannot accept it.
                    snackBarHostState.currentSnackbarData?.dismiss()
                    channel.trySend(it)
                    Unit
                }
            }
        )
    }
}
