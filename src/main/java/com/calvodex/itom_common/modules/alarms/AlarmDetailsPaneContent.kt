/*
 * Shows the details of one alarm as an animated pane inside a three-pane scaffold, sized to the
 * alarms minimum width. When the details page is in compact mode, the alarm id is taken from the
 * navigator's current destination; otherwise the alarmId argument is used. If the chosen id is
 * null, nothing is drawn.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun ThreePaneScaffoldPaneScope.AlarmDetailsPaneContent(
    navigator: ThreePaneScaffoldNavigator<Any>,
    alarmId: String?,
    isDetailsPageInCompactModeState: State<Boolean>,
    entityId: String?,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    isListPageInCompactMode: Boolean,
    scope: CoroutineScope
) {
    // In compact mode the alarm to show comes from the navigator's current destination
    val sizeAwareList =
        if (isDetailsPageInCompactModeState.value) {
            // If there is no destination, or its content key is not a String, this gives null, so
            // no pane is shown.
            navigator.currentDestination?.contentKey as? String
        } else {
            alarmId
        }

    sizeAwareList?.let {
        AnimatedPane(
            modifier = Modifier.preferredWidth(ALARMS_MIN_WIDTH)
        ) {
            // Every argument is passed straight through, except that the resolved non-null id
            // takes the place of alarmId.
            AlarmDetailsPaneBody(
                alarmId = it,
                entityId = entityId,
                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                isListPageInCompactMode = isListPageInCompactMode,
                scope = scope,
                navigator = navigator,
                isDetailsPageInCompactModeState = isDetailsPageInCompactModeState
            )
        }
    }
}
