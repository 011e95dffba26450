/*
 * Renders one page of the alarm detail pager, and composes an AlarmDetailsPage only when the page
 * index is the pager's current, target or settled page; any other page stays empty. The pager
 * calls invoke once per page with that page's index, and the constructor supplies the shared pager
 * state, the alarm id list and the callbacks. A drill-down from a page first stores that page's
 * alarm id as the selected alarm in the view model, then calls the outer onNavigate. Opening notes
 * launches a scaffold navigation to the supporting pane, keyed by the note's alarm id.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.calvodex.itom_common.utils.common.DrillDownInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AlarmDetailPagerContent(
    private val alarmIdList: List<String>,
    private val pagerState: PagerState,
    private val isListPageInCompactMode: Boolean,
    private val alarmId: String?,
    private val entityId: String?,
    private val alarmTab: AlarmTabs,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    private val closeDetailsPage: () -> Unit,
    private val scope: CoroutineScope,
    private val navigator: ThreePaneScaffoldNavigator<Any>,
    private val isDetailsPageInCompactMode: State<Boolean>
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        // getOrNull gives null when the index is past the end of the list (for example, page 4 of
        // a 3-item list), so no exception is thrown, and the selection update below is skipped.
        val alarmIdInPage = alarmIdList.getOrNull(page)
        // Only the current, target and settled pages get their content composed
        if (page == pagerState.currentPage || page == pagerState.targetPage || page == pagerState.settledPage) {
            // In compact list mode each page shows the alarm at its own index; otherwise every
            // page shows the single alarmId passed in.
            AlarmDetailsPage(
                modifier = Modifier.fillMaxSize(),
                alarmId = if (isListPageInCompactMode) alarmIdInPage else this.alarmId,
                entityId = this.entityId,
                alarmTab = this.alarmTab,
                onNavigate = remember(
                    alarmIdInPage,
                    alarmsRepositoryViewModel,
                    onNavigate
                ) {{ drillDownData: DrillDownInfo.DrillDownData ->
                    if (alarmIdInPage != null) {
                        // This runs before onNavigate, so the selection is already stored when the
                        // outer callback runs.
                        alarmsRepositoryViewModel.updateSelectedAlarmId(alarmIdInPage)
                    }
                    onNavigate(drillDownData)
                }},
                isListPageInCompactMode,
                isDetailsPageInCompactMode.value,
                alarmsRepositoryViewModel,
                closeDetailsPage,
                onNavigateToAlarmNotes = remember(scope, navigator) {{ noteAlarmId: String ->
                    scope.launch { navigator.navigateTo(SupportingPaneScaffoldRole.Supporting, noteAlarmId) }
                }}
            )
        }
    }
}
