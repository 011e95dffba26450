/*
 * Shows the exposed-device vulnerabilities destination: invoke updates the shared drawer flag and
 * screen history but leaves hideTopBar as the previous route set it. It then forwards the arg
 * string from the back stack entry and the scaffold state to ExpDevVulnerabilitiesScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details.ExpDevVulnerabilitiesScreen


class ExpDevVulnerabilitiesRoute(private val navController: NavController, private val scaffoldState: ScaffoldState): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.ExpDevVulnerabilities
        // The argument reaches the screen as null when the entry has no arguments or no arg key.
        ExpDevVulnerabilitiesScreen(navController, backStackEntry.arguments?.getString("arg"), scaffoldState)
    }
}
