/*
 * Shows the exposed devices destination: invoke hides the top bar, clears shouldCloseDrawer and
 * records the previous screen. It then obtains an ExposedDevicesViewModel and hands it, with the
 * navigation controller and scaffold state, to ExposedDevicesScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevicesScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevicesViewModel


class ExposedDevicesRoute(private val navController: NavController, private val scaffoldState: ScaffoldState): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.ExposedDevices
        // viewModel() returns the instance held by the current ViewModelStoreOwner, so
        // recompositions reuse one view model instead of creating a new one each time.
        val exposedDevicesViewModel = viewModel<ExposedDevicesViewModel>()
        ExposedDevicesScreen(navigationController = navController, exposedDevicesViewModel = exposedDevicesViewModel, scaffoldState)
    }
}
