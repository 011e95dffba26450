/*
 * Shows the notes screen for a single alarm inside a scaffold pane, and passes through the entity
 * id, the view model and both compact-mode flags. Back navigation launches on the supplied
 * coroutine scope and moves the scaffold navigator back one step.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.layout.AnimatedPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NotesPaneContent(
    private val noteAlarmId: String,
    private val entityId: String?,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val isListPageInCompactMode: Boolean,
    private val scope: CoroutineScope,
    private val navigator: ThreePaneScaffoldNavigator<Any>,
    private val isDetailsPageInCompactMode: State<Boolean>
) {
    @Composable
    operator fun invoke(
        paneScope: AnimatedPaneScope
    ) {
        // isDetailsPageInCompactMode is read through .value during composition, so a change
        // recomposes the notes screen. The remembered back lambda keeps the same instance until
        // the scope or navigator changes.
        AlarmNotesScreen(
            alarmId = noteAlarmId,
            entityId = entityId,
            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
            isListPageInCompactMode = isListPageInCompactMode,
            isDetailsPageInCompactMode = isDetailsPageInCompactMode.value,
            onNavigateBack = remember(scope,navigator) {{
                // launch returns a Job, so the Unit on the following line makes the lambda return
                // Unit.
                scope.launch { NavigateBackAction(navigator).navigateBack() }
                Unit
            }}
        )
    }
}
