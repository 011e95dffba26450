package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details.ExpDevVulnerabilitiesScreen

import kotlin.jvm.functions.Function4

class ExpDevVulnerabilitiesRoute(private val navController: NavController, private val scaffoldState: ScaffoldState):Function4<@JvmSuppressWildcards AnimatedContentScope, @JvmSuppressWildcards NavBackStackEntry, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        shouldCloseDrawer = false
        // Copied before currentScreen is reassigned, so the prior screen is not lost.
        prevScreen = currentScreen
        currentScreen = Screen.ExpDevVulnerabilities
        // The "arg" argument carries the name and is null if absent; hideTopBar keeps the previous
        // route's value.
        ExpDevVulnerabilitiesScreen(navigationController = navController, expDevName = p2.arguments?.getString("arg"), scaffoldState)
    }
}
