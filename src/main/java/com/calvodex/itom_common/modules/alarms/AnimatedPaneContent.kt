/*
 * Hosts the alarm detail pages in a HorizontalPager for an animated scaffold pane, and builds an
 * AlarmDetailPagerContent for each page from the same captured state and callbacks. The pager
 * state is shared with every page, so all pages agree on the current, target and settled indices
 * that decide which pages compose their content. Users can swipe only when both the list and the
 * details are in compact mode. Otherwise, pages change only when code drives the pager state.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.layout.AnimatedPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.calvodex.itom_common.utils.common.DrillDownInfo

import kotlinx.coroutines.CoroutineScope

internal class AnimatedPaneContent(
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
    /**
     * A new AlarmDetailPagerContent is built for each page on each composition. It holds only
     * references, and its remembered lambdas are kept at the call site inside its invoke.
     */
    @Composable
    operator fun invoke(
        paneScope: AnimatedPaneScope
    ) {
        // isDetailsPageInCompactMode is read through .value during composition, so when it
        // changes, the pager recomposes and swiping is switched on or off to match.
        HorizontalPager(
            state = pagerState,
            userScrollEnabled = isListPageInCompactMode && isDetailsPageInCompactMode.value,
            pageContent = { page ->
                AlarmDetailPagerContent(
                    alarmIdList = alarmIdList,
                    pagerState = pagerState,
                    isListPageInCompactMode = isListPageInCompactMode,
                    alarmId = alarmId,
                    entityId = entityId,
                    alarmTab = alarmTab,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                    onNavigate = onNavigate,
                    closeDetailsPage = closeDetailsPage,
                    scope = scope,
                    navigator = navigator,
                    isDetailsPageInCompactMode = isDetailsPageInCompactMode
                )(this, page)
            }
        )
    }
}
