package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilitiesDeviceScreen

import kotlin.jvm.functions.Function4

class VulnerabilitiesDeviceRoute(private val navController: NavController, private val scaffoldState: ScaffoldState): Function4<@JvmSuppressWildcards AnimatedContentScope, @JvmSuppressWildcards NavBackStackEntry, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        shouldCloseDrawer = false
        // Taken before currentScreen is overwritten on the next line.
        prevScreen = currentScreen
        currentScreen = Screen.VulnerabilitiesDevice
        // Either argument is null when missing from the entry; hideTopBar is not set here, so it
        // stays as the previous route left it.
        VulnerabilitiesDeviceScreen(navController = navController, data = p2.arguments?.getString("cveId"), data2 = p2.arguments?.getString("vulnerability"), scaffoldState = scaffoldState)
    }
}
