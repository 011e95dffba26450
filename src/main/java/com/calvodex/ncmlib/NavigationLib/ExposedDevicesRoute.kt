package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevicesScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevicesViewModel

import kotlin.jvm.functions.Function4

class ExposedDevicesRoute(private val navController: NavController, private val scaffoldState: ScaffoldState):Function4<@JvmSuppressWildcards AnimatedContentScope, @JvmSuppressWildcards NavBackStackEntry, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        hideTopBar = true
        shouldCloseDrawer = false
        // Order matters: reading currentScreen after the next line would record ExposedDevices as
        // its own previous screen.
        prevScreen = currentScreen
        currentScreen = Screen.ExposedDevices
        // Obtained from the back stack entry's ViewModelStore, so recomposition reuses the
        // instance and popping the entry clears it.
        val exposedDevicesViewModel = viewModel<ExposedDevicesViewModel>()
        ExposedDevicesScreen(navigationController = navController, exposedDevicesViewModel = exposedDevicesViewModel, scaffoldState)
    }
}
