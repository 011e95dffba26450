/*
 * Composes the device details screen for a back stack entry. It updates the shared screen-tracking
 * state and passes the route's "id" and "isIP" arguments through to DeviceDetailsScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceDetailsScreen

class DeviceDetailsDestination(private val navController: NavController,private val padding: PaddingValues,private val scaffoldState: ScaffoldState)
{

    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry)
    {
        shouldCloseDrawer=false
        prevScreen= currentScreen
        currentScreen=Screen.DeviceDetails

        // With no arguments bundle, both values arrive as null. With a bundle but no "isIP" key,
        // getBoolean yields false.
        DeviceDetailsScreen(navController,padding,backStackEntry.arguments?.getString("id"),backStackEntry.arguments?.getBoolean("isIP"),scaffoldState)
    }
}
