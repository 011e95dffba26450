package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus.BackupStatusScreen

import kotlin.jvm.functions.Function4

class BackupStatusRoute(private val navController: NavController, private val scaffoldState: ScaffoldState):Function4<@JvmSuppressWildcards AnimatedContentScope, @JvmSuppressWildcards NavBackStackEntry, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        shouldCloseDrawer=false
        hideTopBar = true
        // Must come before the currentScreen assignment below, so the screen navigated from is
        // kept.
        prevScreen = currentScreen
        // The title is the "groupName" argument, or "Backup Status" when that argument is absent.
        currentScreen = Screen(Screen.BackupStatusScreen.route, p2.arguments?.getString("groupName") ?: "Backup Status")
        // Both values may be null and are passed on unchanged.
        val devId = p2.arguments?.getString("groupId")
        val filterStat = p2.arguments?.getString("selectedItem")
        BackupStatusScreen(navController, devId,filterStat, scaffoldState)
    }
}
