/*
 * Shows the change configuration destination: invoke records the previous screen, sets the drawer
 * flag and the current screen, then passes the change argument to ChangeDetailsConfigsScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsConfigsScreen


class ChangeDetailsConfigsRoute(private val navController: NavController): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        prevScreen = currentScreen
        shouldCloseDrawer = false
        currentScreen = Screen.ChangeDetailsConfigs
        val url = backStackEntry.arguments?.getString("change")
        // changeDetailsViewModel comes from outside this class rather than from viewModel(), and
        // url is null when the change argument is absent.
        ChangeDetailsConfigsScreen(navController = navController, changeDetailsViewModel, url)
    }
}
