/*
 * Shows the backup status destination: invoke clears shouldCloseDrawer, hides the top bar and
 * records the previous screen. It then passes three back stack arguments and the scaffold state to
 * BackupStatusScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus.BackupStatusScreen


class BackupStatusRoute(private val navController: NavController, private val scaffoldState: ScaffoldState): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        shouldCloseDrawer=false
        hideTopBar = true
        prevScreen = currentScreen
        // Builds a Screen on the fixed route whose title is the groupName argument; if the
        // arguments or that key are missing, the title falls back to "Backup Status".
        currentScreen = Screen(Screen.BackupStatusScreen.route, backStackEntry.arguments?.getString("groupName") ?: "Backup Status")
        val devId = backStackEntry.arguments?.getString("groupId")
        val filterStat = backStackEntry.arguments?.getString("selectedItem")
        BackupStatusScreen(navController, devId,filterStat, scaffoldState)
    }
}
