/*
 * Shows the firewall log analysis screen: a toolbar above a nested navigation host, with the
 * activity's support action bar hidden until this fragment is destroyed. onCreateView inflates the
 * binding, hands the probe icon and selection sheet to OPMDelegate, takes the NavController from
 * the child NavHostFragment, and registers a destination listener that sets the toolbar's
 * visibility and back icon and shows or hides the activity's navigation. Back presses are routed
 * by the current nested destination and the activity's back stack depth. Choosing a probe logs an
 * analytics event and replaces this fragment with a fresh instance.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavController
import com.google.android.material.appbar.MaterialToolbar
import com.calvodex.opm.R
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.databinding.FirewallOpmFragmentBinding
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FirewallOPMFragment :BaseFragment(){
    var policy: SnapshotMutationPolicy<Boolean> = structuralEqualityPolicy()
    /**
     * Shared with OPMDelegate and onProbeSelectedExtension; under structural equality, writing the
     * value it already holds does not count as a change.
     */
    var showSheet: MutableState<Boolean> = mutableStateOf(false, policy)
    val probeViewModel: ProbeSelectionViewModel by viewModels()
    /**
     * The three strings arrive as name, ID and selection flag. initFragmentAction rebuilds the
     * screen in R.id.container, and commitAllowingStateLoss lets that replace go through even
     * after state has been saved.
     */
    var onProbeSelected: (String, String, String) -> Unit = { probeName, probeID, isProbeSelected ->
        onProbeSelectedExtension(context, probeName, probeID, isProbeSelected,showSheet,toolbar,
            initFragmentAction = {
                val loMap = HashMap<String, String>()
                loMap["probeSelectedFrom"] = "Firewall Log Analysis Fragment"
                AppticsEvents.addEvent(ZAEvents.Probe.ZA_PROBE_SELECTED, loMap.asJson())
                val ldFragment = FirewallOPMFragment()
                val ldTransaction = parentFragmentManager.beginTransaction()
                ldTransaction.replace(R.id.container, ldFragment)
                ldTransaction.commitAllowingStateLoss()
            })
    }
    private lateinit var firewallOpmFragmentBinding: FirewallOpmFragmentBinding
    private lateinit var navController : NavController
    private var destinationListener: NavController.OnDestinationChangedListener? = null
    lateinit var  toolbar : MaterialToolbar

    /**
     * True only when the activity's fragment back stack is empty, which the code treats as this
     * screen being top level.
     */
    private fun isTheFromBottomNav(): Boolean {
        return requireActivity().supportFragmentManager.backStackEntryCount == 0
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val lAppCompatActivity = requireActivity() as AppCompatActivity
        lAppCompatActivity.supportActionBar?.hide()
        // navController is assigned further down, but this callback runs only on a later back
        // press. The cases are: at fwa_opm_integration with an empty back stack, the task goes to
        // the background; at fwa_opm_integration with entries, the activity back stack is popped;
        // anywhere else, navigation goes up within the nested graph.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,true) {
            if (navController.currentDestination?.id  == R.id.fwa_opm_integration && isTheFromBottomNav())
                requireActivity().moveTaskToBack(false)
            else {
                if (navController.currentDestination?.id  == R.id.fwa_opm_integration)
                    requireActivity().supportFragmentManager.popBackStack()
                else
                    navController.navigateUp()
            }
        }
        firewallOpmFragmentBinding = FirewallOpmFragmentBinding.inflate(inflater,container,false)
        toolbar = firewallOpmFragmentBinding.toolbar
        OPMDelegate.dINSTANCE.setupProbeIconAndSheet(
            null,
            showSheet,
            probeViewModel,
            onProbeSelected,
            toolbar,
            firewallOpmFragmentBinding,
            null,
            null
        )

        // The nav host must be in the layout just inflated, or the cast below throws.
        val lNavHost = childFragmentManager.findFragmentById(R.id.fragment_nav_host_fwa_opm_integration)
        navController = (lNavHost as NavHostFragment).navController
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        toolbar.title = getString(R.string.firewall_log_analysis)
        // The launched block waits 200 ms and then shows the toolbar only on fwa_opm_integration.
        // The branch after it runs at once and reads navController.currentDestination rather than
        // the destination argument.
        val lDestinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
            lifecycleScope.launch {
                delay(200)
                if (destination.id in listOf(R.id.fwa_opm_integration))
                    toolbar.visibility = View.VISIBLE
                else
                    toolbar.visibility = View.GONE
            }
            if (navController.currentDestination?.id  == R.id.fwa_opm_integration && isTheFromBottomNav()) {
                toolbar.isTitleCentered = false
                toolbar.navigationIcon = null
                (activity as SliderBaseActivity?)?.showNavigation()
            } else {
                toolbar.isTitleCentered = false
                toolbar.navigationIcon =  ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_arrow_back)
                (activity as SliderBaseActivity?)?.hideDrawer()
            }
        }
        // Kept so that onDestroyView can unregister this exact listener.
        destinationListener = lDestinationListener
        navController.addOnDestinationChangedListener(lDestinationListener)
        return firewallOpmFragmentBinding.root
    }

    /**
     * Repeats the navigation choice on each resume, because the listener fires only on destination
     * changes. The non-null cast requires the host activity to be a SliderBaseActivity.
     */
    override fun onResume() {
        val lAppCompatActivity = requireActivity() as AppCompatActivity
        lAppCompatActivity.supportActionBar?.hide()
        super.onResume()
        if  (isTheFromBottomNav() && navController.currentDestination?.id  == R.id.fwa_opm_integration) {
            (activity as SliderBaseActivity).showNavigation()
        } else {
            (activity as SliderBaseActivity).hideDrawer()
        }
    }

    override fun onDestroyView() {
        // Removing the listener stops it from touching the toolbar of a destroyed view.
        destinationListener?.let { navController.removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onDestroyView()
    }

    /**
     * Shows the action bar again after onCreateView and onResume hid it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val lAppCompatActivity = requireActivity() as AppCompatActivity
        lAppCompatActivity.supportActionBar?.show()
    }
}
