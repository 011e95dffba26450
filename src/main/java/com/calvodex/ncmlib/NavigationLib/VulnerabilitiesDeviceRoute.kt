/*
 * Shows the vulnerability device destination: invoke updates the drawer flag and screen history
 * without touching hideTopBar. It then forwards the cveId and vulnerability arguments and the
 * scaffold state to VulnerabilitiesDeviceScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilitiesDeviceScreen


class VulnerabilitiesDeviceRoute(private val navController: NavController, private val scaffoldState: ScaffoldState): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.VulnerabilitiesDevice
        // Each argument is read on its own, so either may be null while the other is set, and both
        // are null when the entry carries no arguments.
        VulnerabilitiesDeviceScreen(navController = navController, data = backStackEntry.arguments?.getString("cveId"), data2 = backStackEntry.arguments?.getString("vulnerability"), scaffoldState = scaffoldState)
    }
}
