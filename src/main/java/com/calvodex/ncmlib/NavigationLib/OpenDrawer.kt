/*
 * Opens the scaffold's drawer; it suspends, so call it from a coroutine.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.material.ScaffoldState

suspend fun openDrawer(scaffoldState: ScaffoldState)
{
    scaffoldState.drawerState.open()
}
