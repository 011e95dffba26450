/*
 * Shows a landing screen of tool tiles in a fragment, built with Compose inside a ComposeView, and
 * puts a custom view into the host activity's support action bar. onCreateView inflates the action
 * bar layout once and keeps it in fields. initActionBar then attaches that same view and resets
 * its title; it is called during composition, from onResume and after a probe is chosen. Which
 * tiles appear depends on two values read from OPMDelegate. Each tile is an OpUtilItem whose click
 * records an analytics event and starts OPUtilsActivity with a "title" extra naming the tool.
 */
package com.calvodex.opm.android.fragments

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.google.android.gms.common.internal.Objects
import com.calvodex.opm.R
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.oputils.core.OPUtilsActivity
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

/**
 * Fragment whose four lateinit fields are set in onCreateView and then read by the composition
 * code, initActionBar and onResume, so none of those may run before onCreateView. Every use of
 * activity casts it to SliderBaseActivity, so the host must be one.
 */
class OpUtilsLandingPage : BaseFragment() {
    /**
     * Width MATCH_PARENT, height WRAP_CONTENT and gravity START; always passed together with
     * action_bar to setCustomView.
     */
    lateinit var actionBarParams: ActionBar.LayoutParams
    lateinit var inflater1: LayoutInflater
    /**
     * One inflated instance is reused by every initActionBar call, so title and gravity changes
     * made through actionBarTitle persist between calls.
     */
    lateinit var action_bar: View
    /**
     * Title view looked up inside action_bar; initActionBar sets its text, and both initActionBar
     * and onResume set its gravity.
     */
    lateinit var actionBarTitle: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Computed once per onCreateView from the uiMode night bits and passed to every tile to
        // pick dark icons, so a change of mode only shows once the view is created again.
        val isNightMode = (resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES


        // Taken from the context's system service rather than from the inflater parameter, and
        // stored in a field.
        inflater1 =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated without a parent, so it belongs to no hierarchy until initActionBar hands it to
        // the action bar.
        action_bar = inflater1.inflate(R.layout.action_bar, null)
        actionBarParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT, Gravity.START
        )
        actionBarTitle = action_bar.findViewById<TextView>(R.id.title)

        // Code placed directly in this setContent lambda runs during composition, so the action
        // bar setup and navigation toggle below are repeated whenever this scope recomposes.
        val composeView = ComposeView(requireContext()).apply {
            setContent {

                initActionBar()

                // With no back stack entries the navigation is shown; with any entry the drawer is
                // hidden. Both branches set START gravity, which initActionBar has just set as
                // well.
                if (requireActivity().supportFragmentManager.backStackEntryCount == 0) {
                    actionBarTitle.gravity = Gravity.START
                    (activity as SliderBaseActivity).showNavigation()
                } else {
                    actionBarTitle.gravity = Gravity.START
                    (activity as SliderBaseActivity).hideDrawer()
                }

                // Both values are read on each composition; probeSelected is compared with the
                // string "false", so any other value selects the four-tile layout.
                val isCentral = OPMDelegate.dINSTANCE.isCentral()
                val probeSelected = OPMDelegate.dINSTANCE.getIsProbeSelected()

                // Remembered flag shared by setupProbeIconAndSheet and onProbeSelectedExtension;
                // it survives recomposition but not the creation of a new ComposeView.
                val isProbeSelectionClicked = remember { mutableStateOf(false) }

                // viewModels() is the fragment delegate, so the ViewModel is scoped to this
                // fragment and the same instance comes back on each recomposition.
                val probeSelectionViewModel: ProbeSelectionViewModel by viewModels()

                // Local function passed by reference to setupProbeIconAndSheet. It forwards the
                // probe details and the shared flag to onProbeSelectedExtension, together with an
                // action that logs the selection, resets the action bar and swaps in a new
                // OpUtilsLandingPage.
                fun onProbeSelected(
                    probeName: String,
                    probeID: String,
                    isProbeSelected: String
                ) {
                    onProbeSelectedExtension(
                        this@apply.context,
                        probeName,
                        probeID,
                        isProbeSelected,
                        isProbeSelectionClicked,
                        initFragmentAction = {
                            AppticsEvents.addEvent(
                                ZAEvents.Probe.ZA_PROBE_SELECTED,
                                hashMapOf("probeSelectedFrom" to "IP Management Fragment").asJson()
                            )
                            initActionBar()
                            val opUtilsLandingPage = OpUtilsLandingPage()
                            val transaction: FragmentTransaction =
                                fragmentManager!!.beginTransaction()
                            transaction.replace(R.id.container, opUtilsLandingPage)
                            transaction.commitAllowingStateLoss()
                        }
                    )
                }


                Scaffold(
                    backgroundColor = colorResource(R.color.resultBackground)
                ) {
                    // Runs on each composition of the Scaffold content. It receives the action bar
                    // view, the shared flag, the ViewModel and the selection handler; the last
                    // four arguments are null.
                    OPMDelegate.dINSTANCE.setupProbeIconAndSheet(
                        action_bar,
                        isProbeSelectionClicked,
                        probeSelectionViewModel,
                        ::onProbeSelected,
                        null,
                        null,
                        null,
                        null
                    )
                    // On a central server without a selected probe only subnets and switches are offered
                    if (isCentral && Objects.equal(probeSelected, "false")) {
                        // padding(it) applies the Scaffold's inner padding. Each tile has weight
                        // 1f, so the two tiles split the row width evenly.
                        Row(
                            modifier = Modifier
                                .padding(it)
                                .padding(top = 5.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The label comes from resources, but the extra sent on click is the
                            // literal "Subnets"; OpUtilItem accepts either form when it picks the
                            // icon.
                            OpUtilItem(
                                this@apply.resources.getString(R.string.title_subnets),
                                modifier = Modifier.weight(1f),
                                isNightMode
                            ) {
                                AppticsEvents.addEvent(
                                    ZAEvents.OPUTILS.ZA_OPUTILS_SUBNETS
                                )
                                // OPUtilsActivity gets only the "title" extra, whose literal value
                                // names the tool to open.
                                val intent =
                                    Intent(requireActivity(), OPUtilsActivity::class.java).apply {
                                        putExtra("title", "Subnets")
                                    }
                                startActivity(intent)
                                // Called right after startActivity, so the default enter and exit
                                // animations replace the system transition for this launch.
                                requireActivity().overridePendingTransition(
                                    R.anim.default_enter,
                                    R.anim.default_exit
                                )
                            }
                            OpUtilItem(
                                this@apply.resources.getString(R.string.title_switches),
                                modifier = Modifier.weight(1f),
                                isNightMode
                            ) {
                                AppticsEvents.addEvent(
                                    ZAEvents.OPUTILS.ZA_OPUTILS_SWITCHES
                                )
                                val intent =
                                    Intent(requireActivity(), OPUtilsActivity::class.java).apply {
                                        putExtra("title", "Switches")
                                    }
                                startActivity(intent)
                                requireActivity().overridePendingTransition(
                                    R.anim.default_enter,
                                    R.anim.default_exit
                                )
                            }
                        }
                    } else {
                        // Two weighted rows give a two-by-two grid, with Subnets and IP Addresses
                        // on top and Switches and Ports below.
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .padding(top = 5.dp)
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.Top
                            ) {
                                OpUtilItem(
                                    this@apply.resources.getString(R.string.title_subnets),
                                    modifier = Modifier.weight(1f),
                                    isNightMode
                                ) {
                                    AppticsEvents.addEvent(
                                        ZAEvents.OPUTILS.ZA_OPUTILS_SUBNETS
                                    )
                                    val intent =
                                        Intent(requireActivity(), OPUtilsActivity::class.java).apply {
                                            putExtra("title", "Subnets")
                                        }
                                    startActivity(intent)
                                    requireActivity().overridePendingTransition(
                                        R.anim.default_enter,
                                        R.anim.default_exit
                                    )
                                }
                                // Same pattern as the Subnets tile, with its own analytics event
                                // and the "IP Addresses" extra.
                                OpUtilItem(
                                    this@apply.resources.getString(R.string.title_ip_address),
                                    modifier = Modifier.weight(1f),
                                    isNightMode
                                ) {
                                    AppticsEvents.addEvent(
                                        ZAEvents.OPUTILS.ZA_OPUTILS_IP_ADDRESSES
                                    )
                                    val intent =
                                        Intent(requireActivity(), OPUtilsActivity::class.java).apply {
                                            putExtra("title", "IP Addresses")
                                        }
                                    startActivity(intent)
                                    requireActivity().overridePendingTransition(
                                        R.anim.default_enter,
                                        R.anim.default_exit
                                    )
                                }
                            }

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.Top
                            ) {
                                OpUtilItem(
                                    this@apply.resources.getString(R.string.title_switches),
                                    modifier = Modifier.weight(1f),
                                    isNightMode
                                ) {
                                    AppticsEvents.addEvent(
                                        ZAEvents.OPUTILS.ZA_OPUTILS_SWITCHES
                                    )
                                    val intent =
                                        Intent(requireActivity(), OPUtilsActivity::class.java).apply {
                                            putExtra("title", "Switches")
                                        }
                                    startActivity(intent)
                                    requireActivity().overridePendingTransition(
                                        R.anim.default_enter,
                                        R.anim.default_exit
                                    )
                                }
                                // No branch in OpUtilItem's icon selection names Ports, so this
                                // tile gets its icon from the else branch.
                                OpUtilItem(
                                    this@apply.resources.getString(R.string.title_ports),
                                    modifier = Modifier.weight(1f),
                                    isNightMode
                                ) {
                                    AppticsEvents.addEvent(
                                        ZAEvents.OPUTILS.ZA_OPUTILS_PORTS
                                    )
                                    val intent =
                                        Intent(requireActivity(), OPUtilsActivity::class.java).apply {
                                            putExtra("title", "Ports")
                                        }
                                    startActivity(intent)
                                    requireActivity().overridePendingTransition(
                                        R.anim.default_enter,
                                        R.anim.default_exit
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        return composeView
    }

    /**
     * Repeats the action bar and navigation setup each time the fragment resumes, for example on
     * return from OPUtilsActivity.
     */
    override fun onResume() {
        super.onResume()
        initActionBar()
        if (requireActivity().supportFragmentManager.backStackEntryCount == 0) {
            actionBarTitle.gravity = Gravity.START
            (activity as SliderBaseActivity).showNavigation()
        } else {
            actionBarTitle.gravity = Gravity.START
            // Only this branch adds 30 px of end padding to the title. The top-level branch does
            // not set it back to zero, so the padding stays until the view changes.
            actionBarTitle.setPadding(0, 0, 30, 0)
            (activity as SliderBaseActivity).hideDrawer()
        }
    }

    /**
     * Installs action_bar as the support action bar's custom view and sets its title to the
     * OpUtils label. Nothing happens when the activity has no support action bar. It reads
     * lateinit fields, so onCreateView must have run first.
     */
    private fun initActionBar() {
        val actionBar = (activity as SliderBaseActivity).supportActionBar
        actionBar?.let {
            // actionBarParams gives the custom view full width, aligned to the start. The inflated layout
            // carries no params of its own because it had no parent.
            it.setCustomView(action_bar, actionBarParams)
            // Turns on title display and clears the icon on the support action bar itself,
            // separately from the custom view's TextView.
            it.setDisplayShowTitleEnabled(true)
            it.setIcon(null)
            actionBarTitle.text =
                resources.getText(R.string.menu_navigation_oputils_label)
            actionBarTitle.gravity = Gravity.START
        }
    }
}

/**
 * Clickable tile with an icon above the item name. Its height is fixed at 120 dp and its width
 * fills whatever the caller's modifier allows, such as a weight. Clicks run callBack with no
 * visual indication, because indication is null.
 */
@Composable
fun OpUtilItem(
    itemName: String,
    modifier: Modifier = Modifier,
    isDarkModeOn: Boolean,
    callBack:() ->Unit
){
    // Remembered so the same interaction source is kept across recompositions of the tile.
    val source = remember{
        MutableInteractionSource()
    }
    Box(
        modifier = modifier
            .padding(5.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(
                color = colorResource(
                    id = R.color.cbackground
                )
            )
            .height(120.dp)
            .fillMaxWidth()
            .clickable(interactionSource = source,
                indication = null,
                onClick = callBack),
        contentAlignment = Alignment.Center,
    ){
        // The icon is chosen by matching itemName against both an English literal and the
        // localized string. A label like "Subnets" therefore matches whether the caller passed the
        // resource text or the hard-coded name.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Unknown item names fall back to the ports icon
            val icon = when(itemName){
                "Switches", stringResource(R.string.title_switches) -> {
                    // In every branch, isDarkModeOn picks the dark variant of the drawable.
                    if (isDarkModeOn)
                        painterResource(id = R.drawable.oputils_switches_dark)
                    else
                        painterResource(id = R.drawable.oputils_switches)
                }
                "IP Addresses", stringResource(R.string.title_ip_address) ->
                    if (isDarkModeOn)
                        painterResource(id = R.drawable.oputils_ip_dark)
                    else
                        painterResource(id = R.drawable.oputils_ip)

                "Subnets", stringResource(R.string.title_subnets) -> {
                    if (isDarkModeOn) painterResource(R.drawable.oputils_subnets_dark)
                    else painterResource(R.drawable.oputils_subnets)
                }

                else -> {
                    if (isDarkModeOn) painterResource(R.drawable.oputils_ports_dark)
                    else painterResource(R.drawable.oputils_ports)
                }
            }
            // A 30 dp icon padded 15 dp from the top; with the 5 dp gap and the label below it,
            // the Column is centered in the 120 dp box.
            Image(
                painter = icon,
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 15.dp)
                    .size(30.dp)
            )
            // Shows itemName exactly as given, so the caller decides whether the label is
            // localized.
            Text(
                modifier = Modifier.padding(top = 5.dp),
                text = itemName,
                color = colorResource(id = R.color.list_primary_text),
                fontSize = 17.sp
            )
        }
    }
}
