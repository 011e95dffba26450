/*
 * Renders the alarms scaffold's extra pane as a composable lambda object. On each recomposition it
 * reads the navigator's current content key and shows either the details screen or the filter
 * screen, each inside an animated pane with the alarms minimum preferred width. The filter's apply
 * action refetches alarms only outside compact list mode. Its cancel action pops navigator
 * history, or moves to the details destination when there is none.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.calvodex.itom_common.utils.common.DrillDownInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the extra pane of the alarms list-detail scaffold: shows either the alarm
 * details or the alarm filter, depending on the navigator's current destination.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
class AlarmsNavigableListDetailContent(
    private val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    private val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val alarmTabs: List<AlarmTabs>,
    private val pagerState: PagerState,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val scope: CoroutineScope,
    private val onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    private val isListPageInCompactMode: State<Boolean>
) : @Composable (ThreePaneScaffoldPaneScope.() -> Unit) {

    /**
     * Overrides the function type's invoke, so an instance can be passed wherever pane content
     * with a ThreePaneScaffoldPaneScope receiver is expected.
     */
    @Composable
    override fun invoke(paneScope: ThreePaneScaffoldPaneScope) {
        // A null destination, or any key other than Details or Filter, falls to the else branch
        // and leaves the pane empty.
        val pages = navigator.currentDestination?.contentKey
        when (pages) {
            AlarmsMultiPanePages.Details -> {
                // With no selected alarm the Details branch draws nothing, so AlarmsDetailsContent
                // never receives a null selection.
                currentSelectedAlarmDetails.value?.let {
                    paneScope.AnimatedPane(
                        modifier = with(paneScope) { Modifier.preferredWidth(ALARMS_MIN_WIDTH) }
                    ) {
                        // Receives the current values of the selection and compact-mode States, so
                        // this call is redrawn when either State changes.
                        AlarmsDetailsContent(
                            alarmsListViewModel = alarmsListViewModel,
                            alarmTabs = alarmTabs,
                            pagerState = pagerState,
                            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                            scope = scope,
                            navigator = navigator,
                            onNavigate = { onNavigate.invoke(it) },
                            currentSelectedAlarmDetails = currentSelectedAlarmDetails.value,
                            isListPageInCompactMode = isListPageInCompactMode.value
                        )
                    }
                }
            }

            AlarmsMultiPanePages.Filter -> {
                // The filter renders only when the Filter key reports a selected tab, which is
                // what the non-null assertion in onApplyClick relies on.
                pages.getSelectedAlarmTab()?.let {
                    paneScope.AnimatedPane(
                        modifier = with(paneScope) { Modifier.preferredWidth(ALARMS_MIN_WIDTH) }
                    ) {
                        // Read once when composing and passed as isFromListPage, whereas
                        // onApplyClick re-reads the State at click time.
                        val listPageInCompactMode = isListPageInCompactMode.value
                        AlarmsFilterScreen(
                            alarmsListViewModel = alarmsListViewModel,
                            onApplyClick = {
                                if (!isListPageInCompactMode.value) {
                                    // In compact mode, apply does no fetch here. Otherwise it
                                    // fetches for the selected tab using the repository's current
                                    // search-by key.
                                    alarmsListViewModel.fetchAlarms(
                                        alarmTab = pages.getSelectedAlarmTab()!!,
                                        searchByOptionQuery = alarmsRepositoryViewModel.currentSelectedSearchByOption.value.key,
                                        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                                    )
                                }
                            },
                            onCancelClick = {
                                scope.launch {
                                    // Without back history, fall back to the details pane.
                                    if (navigator.canNavigateBack()) {
                                        navigator.navigateBack()
                                    } else {
                                        // Cancelling with no history therefore shows the details
                                        // pane, which renders content only if an alarm is
                                        // selected.
                                        navigator.navigateTo(
                                            pane = ListDetailPaneScaffoldRole.Detail,
                                            contentKey = AlarmsMultiPanePages.Details
                                        )
                                    }
                                }
                            },
                            isFromListPage = listPageInCompactMode
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
