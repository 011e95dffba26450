/*
 * Puts the alarm detail pager into a scaffold pane. Inside the ThreePaneScaffoldPaneScope it opens
 * an AnimatedPane with preferred width ALARMS_MIN_WIDTH and places an AnimatedPaneContent in it.
 * Every constructor argument is passed on unchanged, so the composition chain runs
 * NavigableSupportingPaneContent, then AnimatedPaneContent, then AlarmDetailPagerContent, then
 * AlarmDetailsPage.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.calvodex.itom_common.utils.common.DrillDownInfo

import kotlinx.coroutines.CoroutineScope

internal class NavigableSupportingPaneContent(
    private val pagerState: PagerState,
    private val isListPageInCompactMode: Boolean,
    private val isDetailsPageInCompactMode: State<Boolean>,
    private val alarmIdList: List<String>,
    private val alarmId: String?,
    private val entityId: String?,
    private val alarmTab: AlarmTabs,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    private val closeDetailsPage: () -> Unit,
    private val scope: CoroutineScope,
    private val navigator: ThreePaneScaffoldNavigator<Any>
) {
    @Composable
    operator fun invoke(
        paneScope: ThreePaneScaffoldPaneScope
    ) {
        // AnimatedPane and preferredWidth can only be resolved inside the pane scope, so the pane
        // scope is made the receiver here.
        with(paneScope) {
            // The content lambda receives an AnimatedPaneScope as this, and that scope is handed
            // straight to AnimatedPaneContent.
            AnimatedPane(
                modifier = Modifier.preferredWidth(ALARMS_MIN_WIDTH),
                content = {
                    AnimatedPaneContent(
                        pagerState = pagerState,
                        isListPageInCompactMode = isListPageInCompactMode,
                        isDetailsPageInCompactMode = isDetailsPageInCompactMode,
                        alarmIdList = alarmIdList,
                        alarmId = alarmId,
                        entityId = entityId,
                        alarmTab = alarmTab,
                        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                        onNavigate = onNavigate,
                        closeDetailsPage = closeDetailsPage,
                        scope = scope,
                        navigator = navigator
                    )(this)
                }
            )
        }
    }
}
