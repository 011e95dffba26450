/*
 * Composes the changes screen as a navigation destination. Each composition clears
 * shouldCloseDrawer and records the previous and current screen in shared package-level state. It
 * then hands a ChangesViewModel, the host's padding and the scaffold state to ChangesScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.inventory.changes.ChangesScreen
import com.calvodex.ncmlib.inventory.changes.ChangesViewModel

class ChangesDestination(private val navController: NavController,private val padding: PaddingValues,private val scaffoldState: ScaffoldState)
{

    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry)
    {
        shouldCloseDrawer=false
        // currentScreen must be copied before it is overwritten, or prevScreen would only ever
        // hold Screen.Changes.
        prevScreen= currentScreen
        currentScreen=Screen.Changes
        // navController must really be a NavHostController, or this cast throws
        // ClassCastException.
        val hostController = navController as NavHostController
        val viewModel: ChangesViewModel = viewModel()

        ChangesScreen(hostController,padding,viewModel,scaffoldState)
    }

}
