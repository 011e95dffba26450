/*
 * Adds the notification module's nested navigation graph to a NavGraphBuilder, registering six
 * screens under one root route. The same NotificationViewmodel instance is handed to four of them,
 * so they share its state; navController goes to the screens that navigate onward, closePage
 * reaches only the push notification screen, and legacyViewmodel only the selection-modifying
 * screen.
 */
package com.calvodex.pushnotification

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.legacy.legacyDevicesSelectionScreen
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel
import com.calvodex.pushnotification.notification.moduleFilter.modifySelectionScreen
import com.calvodex.pushnotification.notification.moduleFilter.moduleFilterScreen
import com.calvodex.pushnotification.notification.severity.notificationChannelSettingScreen
import com.calvodex.pushnotification.notification.pushNotificationScreen
import com.calvodex.pushnotification.rundiagnosis.runDiagnosisScreen

fun NavGraphBuilder.notificationModule(
    notificationViewmodel: NotificationViewmodel,
    closePage : () -> Unit,
    navController: NavController,
    legacyViewmodel : LegacyDeviceSelectionViewModel,
) {
    // Entering ModuleRoot opens PushNotificationSettingsRoute first, built with its default
    // arguments.
    navigation<NotificationModuleRoutes.ModuleRoot>(NotificationModuleRoutes.PushNotificationSettingsRoute()){
        pushNotificationScreen(notificationViewmodel,navController,closePage)
        moduleFilterScreen(notificationViewmodel,navController)
        // runDiagnosisScreen receives no shared viewmodel or controller.
        runDiagnosisScreen()
        notificationChannelSettingScreen(notificationViewmodel)
        modifySelectionScreen(notificationViewmodel,navController,legacyViewmodel)
        legacyDevicesSelectionScreen(navController)
    }
}
