/*
 * Embeds a Compose navigation UI from a library in a fragment and keeps the host
 * SliderBaseActivity's action bar, drawer and navigation in step with it. onCreateView builds a
 * ComposeView holding a probe-selection bottom sheet and NavigationLib. The code reads and writes
 * the library's shared top-level state: checkBottomBar, currentScreen, showTitleCenter and
 * hideNavIcon. onResume hides the action bar and recomputes bar state, and onDestroy shows the
 * action bar again.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.compose.rememberNavController
import com.calvodex.ncmlib.NavigationLib.NavigationLib
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.checkBottomBar
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideNavIcon
import com.calvodex.ncmlib.NavigationLib.showTitleCenter
import com.calvodex.ncmlib.ui.theme.MENCMTheme
import com.calvodex.opm.R
import com.calvodex.opm.android.ProbeBottomSheet
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.utils.extensions.asJson
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

class NCMFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // The sheet starts hidden, and only the drawer navigation click below sets it to true.
            val showBottomSheet = remember { mutableStateOf(false) }
            val probeListViewModel by viewModels<ProbeSelectionViewModel>()
            ProbeBottomSheet(
                showBottomSheet,
                probeListViewModel,
                onProbeSelected = remember(this@NCMFragment, composeView) { {probeName,probeID,isProbeSelected ->
                    this@NCMFragment.onProbeSelectedExtension(composeView.context,probeName,probeID,isProbeSelected,showBottomSheet){
                        // This lambda is the trailing callback handed to onProbeSelectedExtension.
                        // It logs where the probe was picked from, then replaces this fragment in
                        // R.id.container with a fresh NCMFragment, so the Compose tree is rebuilt
                        // from scratch.
                        val extras = hashMapOf<String,String>()
                        extras["probeSelectedFrom"] = "Config Management Fragment"
                        AppticsEvents.addEvent(ZAEvents.Probe.ZA_PROBE_SELECTED, extras.asJson())
                        val fragment = NCMFragment()
                        val transaction = parentFragmentManager.beginTransaction()
                        transaction.replace(R.id.container, fragment)
                        // commitAllowingStateLoss lets the replace run even after the activity has
                        // saved its state, at the risk of the change being lost on restore.
                        transaction.commitAllowingStateLoss()
                    }
                } })
            MENCMTheme {
                val navHostController = rememberNavController()
                // Re-evaluate the bottom bar whenever the library requests it
                LaunchedEffect(checkBottomBar) {
                    // The effect restarts each time checkBottomBar changes. Resetting it to false
                    // lets a later true from the library trigger it again.
                    if (checkBottomBar) {
                        changeBottomBar()
                        checkBottomBar = false
                    }
                }
                NavigationLib(
                    navHostController = navHostController,
                    activity = requireActivity(),
                    fragmentManager = parentFragmentManager,
                    navigationDrawerNavigationClick = remember { { showBottomSheet.value = true 
                    } },
                    openSettings = remember(this@NCMFragment) { {
                        (this@NCMFragment.activity as SliderBaseActivity?)!!.hideDrawer()
                    } }
                )
            }
        }
        return composeView
    }

    private fun changeBottomBar() {
        // Only the landing screen with an empty activity back stack shows the activity navigation
        // and hides the nav icon. Any other screen, or a non-empty back stack, hides the drawer
        // and shows the icon. showTitleCenter is false in both branches.
        if (requireActivity().supportFragmentManager.backStackEntryCount == 0 && currentScreen.route == Screen.LandingScreen.route) {
            showTitleCenter = false
            hideNavIcon = true
            (activity as SliderBaseActivity?)!!.showNavigation()
        } else {
            showTitleCenter = false
            hideNavIcon = false
            (activity as SliderBaseActivity?)!!.hideDrawer()
        }
    }

    override fun onResume() {
        val sliderBaseActivity = requireActivity() as SliderBaseActivity
        // The action bar stays hidden for the fragment's whole lifetime, because it is shown again
        // only in onDestroy and not in onPause.
        sliderBaseActivity.supportActionBar!!.hide()
        changeBottomBar()
        super.onResume()
    }

    override fun onDestroy() {
        val sliderBaseActivity = requireActivity() as SliderBaseActivity
        sliderBaseActivity.supportActionBar!!.show()
        super.onDestroy()
    }
}
