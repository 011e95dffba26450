/*
 * Registers the alarms module as a nested navigation graph under the ModuleRoot route, holding the
 * list screen and the details screen. The caller chooses which route opens first and supplies
 * callbacks for navigation, drawer, back button and closing, which are forwarded to the screens.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation

import com.calvodex.itom_common.utils.common.DrillDownInfo

fun NavGraphBuilder.alarmsModule(
    navController: NavController,
    showNavDrawer: (() -> Unit)?,
    startDestination: AlarmsModuleRoutes,
    showBackButton: Boolean = false,
    onDestinationChangedListener: (AlarmsModuleRoutes) -> Unit = {},
    probeSelectorClicked: ((AlarmsRepositoryViewModel) -> Unit)? = null,
    onNavigate: (drillDownData: DrillDownInfo.DrillDownData) -> Unit,
    closeFragment: () -> Unit
) {
    navigation<AlarmsModuleRoutes.ModuleRoot>(
        startDestination = startDestination,
    ) {
        alarmsScreen(
            navHostController = navController,
            showNavDrawer = showNavDrawer,
            showBackButton = showBackButton,
            closeFragment = closeFragment,
            onDestinationChangedListener = onDestinationChangedListener,
            probeSelectorClicked = probeSelectorClicked,
            onNavigate = onNavigate
        )
        // The details screen gets only the navigation and close callbacks. The drawer, back
        // button, destination listener and probe selector go to the list screen alone.
        alarmsDetailsScreen(
            navHostController = navController,
            onNavigate = onNavigate,
            closeFragment = closeFragment
        )
    }
}
