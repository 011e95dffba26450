/*
 * Leaves the selection screen by calling navigateUp on the given controller.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.navigation.NavController

internal suspend fun navigateUpFromSelection(navController: NavController) {
    navController.navigateUp()
}
