/*
 * Shows the unmanaged devices destination: invoke sets the shared top bar and drawer flags and
 * records the previous screen. It then obtains an UnmanagedDeviceViewModel and passes it with the
 * scaffold state to UnmanagedDeviceScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.inventory.unmanagedDevices.UnmanagedDeviceScreen
import com.calvodex.ncmlib.inventory.unmanagedDevices.UnmanagedDeviceViewModel


class UnmanagedDeviceRoute(private val navController: NavController, private val scaffoldState: ScaffoldState): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.UnmanagedDevices
        val unmanagedDeviceViewModel : UnmanagedDeviceViewModel = viewModel()
        // The cast requires the controller passed to this route to be a NavHostController; any
        // other NavController makes it throw ClassCastException.
        UnmanagedDeviceScreen(navController = navController as NavHostController, viewModel = unmanagedDeviceViewModel, scaffoldState)
    }
}
