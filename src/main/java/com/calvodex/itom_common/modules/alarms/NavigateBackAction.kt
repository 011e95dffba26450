/*
 * Wraps the scaffold navigator's back navigation in a suspend call, so callers must launch it from
 * a coroutine.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

internal class NavigateBackAction(
    private val navigator: ThreePaneScaffoldNavigator<Any>,
) {

    suspend fun navigateBack() {
        navigator.navigateBack()
    }
}
