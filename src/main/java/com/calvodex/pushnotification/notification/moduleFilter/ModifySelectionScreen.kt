package com.calvodex.pushnotification.notification.moduleFilter

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.notification.AdvancedFilterMap
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel

// Registers the modify-selection route on the navigation graph and builds its screen from the module filter data.
fun NavGraphBuilder.modifySelectionScreen(
    viewmodel: NotificationViewmodel,
    navController: NavController,
    legacyViewmodel: LegacyDeviceSelectionViewModel
) = composable<NotificationModuleRoutes.ModifySelectionPageRoute> {
    // Decodes this back stack entry's arguments into the typed route class.
    val args = it.toRoute<NotificationModuleRoutes.ModifySelectionPageRoute>()
    val moduleJson = args.moduleDataString
    // The filter map travels in the route as a serialized string, so it is rebuilt here rather
    // than passed between screens as an object.
    val map = AdvancedFilterMap.deserialize(moduleJson).map
    ModifySelectionScreen(
        map,
        viewmodel,
        navController,
        legacyViewmodel
    )
}
