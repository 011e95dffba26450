/*
 * Defines the serializable navigation destinations of the notification module, some with no
 * arguments and some carrying primitive values. Three routes carry a filter map as one string.
 * Their companion helpers copy the caller's map into a fresh map of ArrayLists, wrap it in
 * AdvancedFilterMap, serialize it and navigate in that order.
 */
package com.calvodex.pushnotification

import androidx.navigation.NavController
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.AdvancedFilterMap
import kotlinx.serialization.Serializable

@Serializable
sealed class NotificationModuleRoutes {
    @Serializable
    object ModuleRoot

    @Serializable
    data class PushNotificationSettingsRoute(val data: String = "") : NotificationModuleRoutes()

    @Serializable
    data class NotificationChannelSettingRoute(
        val severity: String,
        val severityKey: String,
        val status: Boolean
    )

    @Serializable
    data object RunDiagnosisPageRoute

    @Serializable
    data class LegacyDeviceSelectionPageRoute(val moduleDataString: String): NotificationModuleRoutes() {
        companion object{
            fun navigateToLegacyDevicesSelection(navController: NavController, module: Map<String, List<AdvancedFilterItem>>) {
                // Copy each filter list so the route carries its own mutable lists
                val map = mutableMapOf<String, ArrayList<AdvancedFilterItem>>()
                // An empty module map still produces an empty AdvancedFilterMap, which is
                // serialized and navigated to.
                for ((key, value) in module) {
                    map[key] = ArrayList(value)
                }
                navController.navigate(LegacyDeviceSelectionPageRoute(AdvancedFilterMap(map).serialize()))
            }
        }
    }

    @Serializable
    data class ModuleFilterPageRoute(val moduleDataString: String): NotificationModuleRoutes() {
        companion object{
            /**
             * Builds the route the same way as the legacy device helper, targeting the module
             * filter page instead.
             */
            fun navigateToModules(navController: NavController, module: Map<String, List<AdvancedFilterItem>>) {
                // Copy each filter list so the route carries its own mutable lists
                val map = mutableMapOf<String, ArrayList<AdvancedFilterItem>>()
                for ((key, value) in module) {
                    map[key] = ArrayList(value)
                }
                navController.navigate(ModuleFilterPageRoute(AdvancedFilterMap(map).serialize()))
            }
        }
    }

    @Serializable
    data class ModifySelectionPageRoute(val moduleDataString: String): NotificationModuleRoutes() {
        companion object{
            /**
             * Builds the route the same way, targeting the modify selection page.
             */
            fun navigateToModifyPage(navController: NavController, module: Map<String, List<AdvancedFilterItem>>) {
                // Copy each filter list so the route carries its own mutable lists
                val map = mutableMapOf<String, ArrayList<AdvancedFilterItem>>()
                for ((key, value) in module) {
                    map[key] = ArrayList(value)
                }
                navController.navigate(ModifySelectionPageRoute(AdvancedFilterMap(map).serialize()))
            }
        }
    }
}
