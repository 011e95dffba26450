/*
 * Composes the schedule screen as a navigation destination. It hides the shared top bar and
 * updates the screen-tracking state. It then passes a SchedulesViewmodel, the host controller and
 * the scaffold state to ScheduleScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.schedule.ScheduleScreen
import com.calvodex.ncmlib.schedule.SchedulesViewmodel

class ScheduleDestination(private val navController: NavController,private val scaffoldState: ScaffoldState) {

    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry)
    {
        hideTopBar=true
        shouldCloseDrawer=false
        prevScreen= currentScreen
        currentScreen=Screen.ScheduleScreen
        // Throws ClassCastException unless navController really is a NavHostController.
        val hostController = navController as NavHostController

        // viewModel() returns the instance held by the current ViewModelStoreOwner, so
        // recompositions reuse one SchedulesViewmodel.
        val viewModel: SchedulesViewmodel = viewModel()

        // The first parameter of ScheduleScreen keeps its default value
        ScheduleScreen(viewModel = viewModel, navController = hostController, scaffoldState = scaffoldState)
    }

}
