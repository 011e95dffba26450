/*
 * Moves the three-pane navigator to its supporting pane, with the alarm id as that destination's
 * content key.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

suspend fun navigateToSupportingPane(navigator: ThreePaneScaffoldNavigator<Any>, noteAlarmId: String) {
    navigator.navigateTo(pane = SupportingPaneScaffoldRole.Supporting, contentKey = noteAlarmId)
}
