/*
 * Draws the leading icon of the top bar and decides what a tap on it does. When isDrillDown() is
 * true it shows a back arrow whose handler picks a back action from the current screen's route;
 * otherwise it shows a menu icon that opens the scaffold drawer. Both handlers check the shared
 * isBottomSheetOpen flag first, and if it is set they only request the sheet to close, so one tap
 * never both closes the sheet and navigates. Some handlers do not act directly but write shared
 * flags such as closeBottomSheet and onBackPressed.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds everything the two click handlers need: the current screen, the activity for fragment
 * back-stack access, the NavController, and the scope and scaffold state for opening the drawer.
 */
class AppTopBarActions(
    private val interactionSource: MutableInteractionSource,
    private val curScreen: Screen,
    private val currentActivity: AppCompatActivity,
    private val navController: NavController,
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) {

    @Composable
    fun Content() {
        // The choice between the back arrow and the menu icon rests entirely on isDrillDown().
        if (isDrillDown()) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                modifier = Modifier
                    .padding(10.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = remember(curScreen, currentActivity, navController) {
                            {
                                // An open bottom sheet takes priority. The tap only raises
                                // closeBottomSheet and clears isBottomSheetOpen, and it leaves
                                // navigation untouched until the next tap.
                                if (isBottomSheetOpen) {
                                    closeBottomSheet = true
                                    isBottomSheetOpen = false
                                } else if (curScreen.route == Screen.DeviceDetails.route && isFromAlarms) {
                                    // When DeviceDetails was reached with isFromAlarms set, the
                                    // step back goes through the activity's fragment back stack
                                    // instead of navController.
                                    currentActivity.supportFragmentManager.popBackStack()
                                } else if (curScreen.route != Screen.Filters.route && curScreen.route != Screen.AlarmFilters.route && curScreen.route != Screen.WebViewScreen.route && curScreen.route != Screen.VulFilterScreen.route && curScreen.route != Screen.LandingScreen.route) {
                                    // This branch covers every route except Filters, AlarmFilters,
                                    // WebViewScreen, VulFilterScreen and LandingScreen. For
                                    // example, on ChangeDetails the previous entry is flagged
                                    // "is_from_drill_down" and then popped, while on Filters the
                                    // code falls through to onBackPressed.
                                    if (curScreen.route == Screen.DeviceDetails.route || curScreen.route == Screen.ChangeDetails.route || curScreen.route == Screen.BackupStatusScreen.route || curScreen.route == Screen.ComplianceStatusScreen.route || curScreen.route == Screen.StartupVsRunningConflictScreen.route || curScreen.route == Screen.VulnerabilitiesDevice.route || curScreen.route == Screen.ExpDevVulnerabilities.route) {
                                        // Let the previous screen know it is being returned to from a drill-down
                                        navController.previousBackStackEntry?.savedStateHandle?.set(
                                            "is_from_drill_down",
                                            true
                                        )
                                        // The flag uses safe calls and the pop is guarded, so a
                                        // screen with no entry beneath it is left in place.
                                        if (navController.previousBackStackEntry != null) {
                                            navController.popBackStack()
                                        }
                                    } else               {
                                        // Routes outside the drill-down list pop without setting
                                        // the flag.
                                        if (navController.previousBackStackEntry != null) {
                                            navController.popBackStack()
                                        }
                                    }
                                } else {
                                    // Filter, web view and landing screens do not pop here. They
                                    // only set onBackPressed, and whatever observes that flag
                                    // performs the step back.
                                    onBackPressed = true
                                }
                            }
                        }
                    ),
                contentDescription = null,
                tint = colorResource(R.color.top_bar_text)
            )
        } else {
            // The menu icon uses the same interaction source as the back arrow, with no visual
            // indication.
            Icon(
                imageVector = Icons.Default.Menu,
                modifier = Modifier
                    .padding(10.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = remember(scope, scaffoldState) {
                            {
                                // An open sheet is closed first here too, so the drawer only opens
                                // on a tap made while no sheet is open.
                                if (isBottomSheetOpen) {
                                    closeBottomSheet = true
                                    isBottomSheetOpen = false
                                } else {
                                    // drawerState.open() is a suspend call that animates the
                                    // drawer, so it runs in the supplied coroutine scope rather
                                    // than inside the click callback.
                                    scope.launch {
                                        scaffoldState.drawerState.open()
                                    }
                                }
                            }
                        }
                    ), contentDescription = null

            )
        }
    }

}
