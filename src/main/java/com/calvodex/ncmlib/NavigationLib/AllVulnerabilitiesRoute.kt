/*
 * Shows the all-vulnerabilities destination: invoke sets the shared top bar and drawer flags,
 * records the previous screen, then passes a view model and the scaffold state to
 * AllVulnerabilitiesScreen. The class implements a composable function type over the animation
 * scope and back stack entry, so an instance can serve directly as a destination's content.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.AllVulnerabilitiesScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.AllVulnerabilitiesViewModel


class AllVulnerabilitiesRoute(private val navController: NavController, private val scaffoldState: ScaffoldState): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        // The check stops a recomposition from overwriting prevScreen with this same screen, so
        // prevScreen keeps pointing at the screen shown before.
        if (currentScreen != Screen.AllVulnerabilities) prevScreen = currentScreen
        currentScreen = Screen.AllVulnerabilities
        val viewModel = viewModel<AllVulnerabilitiesViewModel>()
        AllVulnerabilitiesScreen(navController, allVulnerabilitiesViewModel = viewModel, scaffoldState)
    }
}
