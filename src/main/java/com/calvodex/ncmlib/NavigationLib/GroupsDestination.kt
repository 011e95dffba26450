/*
 * Composes the groups screen as a navigation destination. On each composition it resets the shared
 * expanded-group value and the screen-tracking state, then draws GroupsScreen with a
 * GroupsViewModel.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.groups.GroupsScreen
import com.calvodex.ncmlib.inventory.groups.GroupsViewModel
import com.calvodex.ncmlib.inventory.groups.currentlyExpandedGroup

class GroupsDestination(private val navController: NavController,private val scaffoldState: ScaffoldState) {

    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry)
    {
        // Reset on every composition of this destination, so any value left from an earlier visit
        // becomes "-1".
        currentlyExpandedGroup="-1"
        shouldCloseDrawer=false
        prevScreen= currentScreen
        currentScreen=Screen.Groups
        val viewModel: GroupsViewModel = viewModel()

        GroupsScreen(navController,viewModel,scaffoldState)
    }

}
