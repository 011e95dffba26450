/*
 * Wraps a NavController so that invoking the action inside a coroutine scope pops back one
 * destination.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.navigation.NavController

import kotlinx.coroutines.CoroutineScope

class NavigateUpAction(private val navController: NavController) {
       suspend operator fun CoroutineScope.invoke() {
        navController.navigateUp()
    }
}
