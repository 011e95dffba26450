/*
 * Shows the selected alarm in the detail pane of the alarms list-detail scaffold by composing
 * AlarmDetailsScreen. The composable invoke reads the list view model's state to build the alarm
 * IDs the details screen is given. It takes the source tab from the pager's current page and sends
 * back presses through the scaffold navigator. currentSelectedAlarmDetails must hold a value
 * whenever this pane is composed, because it is dereferenced with !!.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPaneScope
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
class AlarmsDetailPane(
    private val alarmsListViewModel: AlarmsListViewModel,
    private val alarmTabs: List<AlarmTabs>,
    private val pagerState: PagerState,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val scope: CoroutineScope,
    private val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    private val onNavigate: (DrillDownInfo.DrillDownData?) -> Unit,
    private val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    private val isListPageInCompactMode: State<Boolean>,
) {

    @Composable
    operator fun AnimatedPaneScope.invoke() {

        // Keyed on the view model, so the same state object is reused across recompositions unless
        // a different view model instance is passed in.
        val alarmsListState = remember(alarmsListViewModel) { alarmsListViewModel.alarmsListState }
        // Falls back to the selected alarm alone while the list hasn't loaded successfully
        val alarmsIds = remember(alarmsListState) {
            // Because reading alarmsIds.value below subscribes to this derived state, the screen
            // recomposes with the full list once the list state turns into a Success.
            derivedStateOf {
                (alarmsListState.value as? APIResultWrapper.Success)?.data?.alarms
                    ?: listOf(currentSelectedAlarmDetails.value!!.alarmID)
            }
        }

        AlarmDetailsScreen(
            alarmId = currentSelectedAlarmDetails.value!!.alarmID,
            assetId = null,
            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
            alarmIds = alarmsIds.value,
            onClickBack = {
                scope.launch {
                    // Back pops the navigator's history when there is an entry to return to, and
                    // the call runs on the supplied coroutine scope rather than in the click
                    // handler itself.
                    if (navigator.canNavigateBack()) {
                        navigator.navigateBack()
                    } else {
                        // With no history to pop, the list pane is shown explicitly, so back still
                        // leads somewhere.
                        navigator.navigateTo(ListDetailPaneScaffoldRole.List)
                    }
                }
            },
            source = alarmTabs[pagerState.currentPage],
            onNavigate = onNavigate,
            isDynamicProductName = isListPageInCompactMode.value
        )

    }


}
