/*
 * Builds the list pane of the alarms scaffold as an AnimatedPane that holds a HorizontalPager. The
 * pager has one page per alarm tab. Almost every constructor dependency is forwarded unchanged to
 * AlarmsPagerPage, which renders each page's content. This class itself decides only the pane's
 * preferred width, the divider beside it and whether swiping between tabs is allowed. The detail
 * pane also takes a PagerState and reads its current page as the source tab of the selected alarm.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset

import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

@OptIn(ExperimentalMaterial3AdaptiveApi::class, ExperimentalFoundationApi::class)
class AlarmsListDetailPane(
    private val isListPageInCompactMode: State<Boolean>,
    private val pagerState: PagerState,
    private val multiSelectMode: State<Boolean>,
    private val alarmTabs: List<AlarmTabs>,
    private val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val scope: CoroutineScope,
    private val toggleMultiSelection: (AlarmActions) -> Unit,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val channel: Channel<String>,
    private val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    private val snackBarHostState: SnackbarHostState
) {

    @Composable
    operator fun ThreePaneScaffoldPaneScope.invoke() {
        // Thickness and colour are read here, in composable context, because the drawBehind lambda
        // runs in the draw phase where composable calls cannot be made; only the toPx conversion
        // happens inside it.
        val dividerWidth = getDividerThickness()
        val color = MESColors.tintGrey
        // Outside compact mode, a vertical divider is drawn along the right edge of the list pane
        AnimatedPane(modifier = Modifier.preferredWidth(ALARMS_MIN_WIDTH).thenIf(!isListPageInCompactMode.value, Modifier.drawBehind {
                // The line runs down the pane's right edge at x = size.width. For a pane 360 by
                // 800 px, it goes from (360, 0) to (360, 800). The stroke is centred on that line,
                // so half of its width extends past the pane's bounds.
                drawLine(
                    color = color,
                    start = Offset(size.width, 0f),
                    end = Offset(size.width, size.height),
                    strokeWidth = dividerWidth.toPx()
                )
            }

        )) {
            // Swiping is disabled while multi-select mode is on, which keeps the user on the tab
            // where items are being selected. AlarmsPagerPage is passed as the pageContent
            // function, so it is invoked for each composed page with that page's index.
            HorizontalPager(
                state = pagerState,
                userScrollEnabled = multiSelectMode.value.not(),
                pageContent = AlarmsPagerPage(
                    alarmTabs,
                    pagerState,
                    navigator,
                    alarmsRepositoryViewModel,
                    scope,
                    isListPageInCompactMode,
                    toggleMultiSelection,
                    alarmsListViewModel,
                    channel,
                    currentSelectedAlarmDetails,
                    multiSelectMode,
                    snackBarHostState
                )
            )
        }
    }
}
