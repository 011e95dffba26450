/*
 * Shows a list of network tools grouped into four titled sections and opens the chosen tool when a
 * cell is tapped. setData fills the shared data list, with section contents and icons picked by
 * theme and by whether a central edition has no probe selected. initializeRecyclerView hands that
 * list to ToolsMainAdapter, and clickedAtPosition turns each (row, column) tap into a fragment
 * replacement on R.id.container with a back-stack entry. initActionBar installs a reused custom
 * action bar view and sets up the probe icon and sheet. onCreateView must run first, because it
 * creates the views and the lateinit probeViewModel that initActionBar reads; a probe selection
 * rebuilds both the bar and the list.
 */
package com.calvodex.opm.android.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.opm.R
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.adapters.ToolsMainAdapter
import com.calvodex.opm.android.datatables.ToolsMainModel
import com.calvodex.opm.android.datatables.ToolsRowModel
import com.calvodex.opm.android.fragments.networkPathAnalysis.NetworkPathList
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.fragments.testMonitor.TestMonitor
import com.calvodex.opm.android.fragments.testMonitor.ToolMonitorViewModel
import com.calvodex.opm.android.interfaces.ToolsClickListner
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.QrScannerClasses.BarcodeScannerFragment
import com.calvodex.wifimonitor.utility.LaunchAnalyzer
import com.calvodex.wifimonitor.utility.ThemeSetter
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

/**
 * Receives cell taps from ToolsMainAdapter through ToolsClickListner; the fragment passes itself
 * as that listener when it builds the adapter.
 */
class ToolsFragment : BaseFragment(), ToolsClickListner {

    private var actionBar : ActionBar?=null
    private var actionBarView : View?=null
    private var layoutParams : ActionBar.LayoutParams?=null
    private var actionbarTitle : TextView?=null
    /**
     * With structural equality, setting showSheet to the Boolean it already holds does not count
     * as a state change.
     */
    private val policy = structuralEqualityPolicy<Boolean>()

    /**
     * This state is shared with the probe sheet set up in initActionBar and with
     * onProbeSelectedExtension, which are both given this same instance.
     */
    private val showSheet = mutableStateOf(false, policy)
    /**
     * Assigned only on the first onCreateView pass, so initActionBar must not run before that
     * pass.
     */
    private lateinit var probeViewModel : ProbeSelectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    /**
     * Runs again from onViewCreated, onResume and after a probe selection, so every step here has
     * to tolerate repeated calls on the same views.
     */
    private fun initActionBar() {
        actionBar = (activity as? SliderBaseActivity)?.supportActionBar
        actionBar?.let {
            // Both values are created together in onCreateView; when either is missing, the custom
            // bar is not installed and only the drawer is hidden.
            if (actionBarView!=null && layoutParams!=null){
                (actionBarView?.parent as? ViewGroup)?.removeView(actionBarView)
                actionBar?.setCustomView(actionBarView, layoutParams)
                actionBar?.setDisplayShowTitleEnabled(true)
                actionBar?.setIcon(null)
                actionbarTitle?.text = getString(R.string.tools)
                actionbarTitle?.gravity = Gravity.START
            }
        }
        (activity as? SliderBaseActivity)?.hideDrawer()

        // The probe icon and sheet are wired to the shared showSheet state and to onProbeSelected,
        // so choosing a probe comes back into this fragment.
        actionBarView?.let {
            OPMDelegate.dINSTANCE.setupProbeIconAndSheet(
                it,
                showSheet,
                probeViewModel,
                onProbeSelected,
                null,
                null,
                null,
                null
            )
        }

    }
    companion object {
        /**
         * Request code for the camera permission, checked again in onRequestPermissionsResult.
         */
        private const val CAMERA_PERMISSION = 0
    }
    private var rootView : View ?=null
    /**
     * One list instance for the fragment's lifetime; setData clears and refills it, and every
     * adapter built here reads that same list.
     */
    private val data = ArrayList<ToolsMainModel>()

    /**
     * A new adapter is created on every call, so the grid always shows what the latest setData
     * produced.
     */
    private fun initializeRecyclerView() {
        setData()
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.table)
        // A span count of 1 makes the grid a single vertical column, one section per row.
        val gridLayoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = gridLayoutManager
        val adapter = ToolsMainAdapter(data, context, this)
        recyclerView?.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the instance is retained, rootView outlives the view hierarchy; inflation and
        // action bar setup happen only the first time.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.tools_card_layout,container,false)
            probeViewModel =
                ViewModelProvider(requireActivity()).get(ProbeSelectionViewModel::class.java)
            // This local shadows the inflater parameter and takes the inflater from the context's
            // system service for the action bar layout.
            val inflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            actionBarView = inflater.inflate(R.layout.action_bar, null)
            layoutParams= ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            actionbarTitle = actionBarView?.findViewById(R.id.title)
        }else{
            //detach the retained view from its previous parent
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up only when there is no saved state; onResume repeats the same two calls anyway,
        // so the list and bar are rebuilt either way.
        if (savedInstanceState==null){
            initializeRecyclerView()
            initActionBar()
        }
    }

    /**
     * Rebuilding on every resume picks up theme or probe changes made while another screen was in
     * front.
     */
    override fun onResume() {
        super.onResume()
        initializeRecyclerView()
        initActionBar()

        // With an empty back stack this is the top screen, so the title is centered and navigation
        // is shown; otherwise an up arrow is shown and the title is left aligned.
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) == 0) {
            actionbarTitle?.gravity = Gravity.CENTER
            (activity as? SliderBaseActivity)?.showNavigation()
        } else {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionbarTitle?.gravity = Gravity.START
            (activity as? SliderBaseActivity)?.hideDrawer()
        }
    }

    //set data to recycle view
    private fun setData() {
        // Each section has a title array and matching light and dark icon arrays; the index of a
        // title must match the index of its icon.
        var str_perf = arrayOf(
            resources.getString(R.string.tools_testMonitors),
            resources.getString(R.string.tools_networkPathAnalysis)
        )
        // Any value other than UI_MODE_NIGHT_NO selects the dark icons; with no activity attached,
        // the light icons are used.
        val theme = activity?.let { OPMDelegate.dINSTANCE.isDarkTheme(it) } ?: Configuration.UI_MODE_NIGHT_NO
        // The icon arrays hold a single inner row, so they are always read at outer index 0.
        var imgPerf = arrayOf(intArrayOf(R.drawable.test_monitor, R.drawable.network_path_analysis))
        var darkImgPerf = arrayOf(intArrayOf(R.drawable.dark_test_monitor, R.drawable.dark_network_path_analysis))

        var str_curate = arrayOf(
            resources.getString(R.string.tools_wifi_scanner),
            resources.getString(R.string.dash_scanner)
        )
        var imgCur = arrayOf(intArrayOf(R.drawable.ic_wifi_analyzer, R.drawable.qr_scan_image))
        var darkImgCur = arrayOf(intArrayOf(R.drawable.dark_ic_wifi_analyzer, R.drawable.dark_qr_scan_image))

        var ping_tool = arrayOf(
            resources.getString(R.string.ping),
            resources.getString(R.string.tools_snmpPing),
            resources.getString(R.string.tools_traceRoute)
        )
        var imgPing = arrayOf(intArrayOf(R.drawable.ping, R.drawable.snmp, R.drawable.traceroute))
        var darkImgPing = arrayOf(intArrayOf(R.drawable.dark_ping, R.drawable.dark_snmp, R.drawable.dark_traceroute))

        var mac_ip = arrayOf(
            resources.getString(R.string.tools_macAddressResolver),
            resources.getString(R.string.tools_dnsResolver),
            resources.getString(R.string.tools_macIpList)
        )
        var imgMac = arrayOf(intArrayOf(R.drawable.mac_address_resolver, R.drawable.dns_resolver, R.drawable.mac_ip_list))
        var darkImgMac = arrayOf(intArrayOf(R.drawable.dark_mac_address_resolver, R.drawable.dark_dns_resolver, R.drawable.dark_mac_ip_list))

        val arr_data = arrayOf(
            getString(R.string.tools_performanceMonitors),
            getString(R.string.tools_otherTools),
            getString(R.string.tools_pingTools),
            getString(R.string.tools_addressMonitoring)
        )
        // For central editions with no probe selected, row 0 shrinks to just network path
        // analysis, which moves it to column 0; clickedAtPosition applies the same test to decide
        // what tap code 0 opens.
        if ((OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise())&&OPMDelegate.dINSTANCE.getIsProbeSelected()=="false"){
            //without a selected probe the test monitors entry is left out
            str_perf = arrayOf(
                resources.getString(R.string.tools_networkPathAnalysis)
            )

            imgPerf = arrayOf(intArrayOf(R.drawable.network_path_analysis))
            darkImgPerf = arrayOf(intArrayOf(R.drawable.dark_network_path_analysis))

            str_curate = arrayOf(
                resources.getString(R.string.tools_wifi_scanner),
                resources.getString(R.string.dash_scanner)
            )
            imgCur = arrayOf(intArrayOf(R.drawable.ic_wifi_analyzer, R.drawable.qr_scan_image))
            darkImgCur = arrayOf(intArrayOf(R.drawable.dark_ic_wifi_analyzer, R.drawable.dark_qr_scan_image))

            ping_tool = arrayOf(
                resources.getString(R.string.ping),
                resources.getString(R.string.tools_snmpPing),
                resources.getString(R.string.tools_traceRoute)
            )
            imgPing = arrayOf(intArrayOf(R.drawable.ping, R.drawable.snmp, R.drawable.traceroute))
            darkImgPing = arrayOf(intArrayOf(R.drawable.dark_ping, R.drawable.dark_snmp, R.drawable.dark_traceroute))

            mac_ip = arrayOf(
                resources.getString(R.string.tools_macAddressResolver),
                resources.getString(R.string.tools_dnsResolver),
                resources.getString(R.string.tools_macIpList)
            )
            imgMac = arrayOf(intArrayOf(R.drawable.mac_address_resolver, R.drawable.dns_resolver, R.drawable.mac_ip_list))
            darkImgMac = arrayOf(intArrayOf(R.drawable.dark_mac_address_resolver, R.drawable.dark_dns_resolver, R.drawable.dark_mac_ip_list))
        }

        // Cleared before refilling so repeated calls from onResume or probe selection do not stack
        // duplicate sections.
        data.clear()

        // Each i matches one section title in arr_data and one title and icon set; within each
        // branch, the outer icon index i, i-1, i-2 or i-3 works out to 0.
        for (i in 0..3){
            var list: ArrayList<ToolsRowModel> =  ArrayList()
            if (i==0){
                var str_iterator = 0
                for(it in str_perf) {
                    if (theme == Configuration.UI_MODE_NIGHT_NO)
                        // Example: for i = 2 and str_iterator = 1, the row is ping_tool[1] with
                        // imgPing[0][1], the SNMP ping entry with the snmp icon.
                        list.add(ToolsRowModel(str_perf[str_iterator], imgPerf[i][str_iterator]))
                    else
                        list.add(ToolsRowModel(str_perf[str_iterator], darkImgPerf[i][str_iterator]))
                    str_iterator++
                }
            }
            else if (i==1){
                var str_iterator = 0
                for(it in str_curate) {
                    if (theme == Configuration.UI_MODE_NIGHT_NO)
                        list.add(ToolsRowModel(str_curate[str_iterator], imgCur[i-1][str_iterator]))
                    else
                        list.add(ToolsRowModel(str_curate[str_iterator], darkImgCur[i-1][str_iterator]))
                    str_iterator++
                }
            }
            else if (i==2){
                var str_iterator = 0
                for(it in ping_tool) {
                    if (theme == Configuration.UI_MODE_NIGHT_NO)
                        list.add(ToolsRowModel(ping_tool[str_iterator], imgPing[i-2][str_iterator]))
                    else
                        list.add(ToolsRowModel(ping_tool[str_iterator], darkImgPing[i-2][str_iterator]))
                    str_iterator++
                }
            }else if (i==3){
                var str_iterator = 0
                for(it in mac_ip) {
                    if (theme == Configuration.UI_MODE_NIGHT_NO)
                        list.add(ToolsRowModel(mac_ip[str_iterator], imgMac[i-3][str_iterator]))
                    else
                        list.add(ToolsRowModel(mac_ip[str_iterator], darkImgMac[i-3][str_iterator]))
                    str_iterator++
                }
            }
            // Sections are added in arr_data order, so the row numbers passed to clickedAtPosition
            // follow that order.
            data.add(ToolsMainModel(arr_data[i], list))
        }
    }

    /**
     * The row and column are combined as row * 10 + column, so row 2, column 1 gives 21 and opens
     * SnmpPingFragment; this works while no section has more than ten entries.
     */
    override fun clickedAtPosition(row: Int, column: Int) {
        val prefs = OPMDelegate.dINSTANCE.getSharedPreferences("newFeature", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // The stored set is copied into newFeatures, so the removals below change the copy, which
        // is then written back under the same key.
        val toolsNewFeature = prefs.getStringSet("tools", HashSet()) ?: HashSet()
        var newFeatures = HashSet(toolsNewFeature)
        // Taps that arrive after the fragment is detached do nothing.
        if (isAdded) {
            when (row * 10 + column) {
                0 -> {
                    // Clicks are ignored when the current host is not an AppCompatActivity.
                    val activity = this.activity as? AppCompatActivity ?: return
                    // This is the inverse of the condition in setData. When test monitors is shown
                    // in column 0 it opens here; otherwise column 0 is network path analysis.
                    if ((!OPMDelegate.dINSTANCE.isCentral() && !OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise())||OPMDelegate.dINSTANCE.getIsProbeSelected()!="false"){
                        //test monitor
                        var toolMonitorViewModel = ToolMonitorViewModel()
                        AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TOOLS_TEST_MONITOR_CLICKED)
                        newFeatures.remove("Test Monitors")
                        editor.putStringSet("tools", newFeatures)
                        editor.apply()

                        activity.supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container, TestMonitor.newInstance(toolMonitorViewModel))
                            .addToBackStack(null)
                            .commit()
                    } else {
                        //without a selected probe the first tool is network path analysis
                        AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_NPA_CLICKED)
                        activity.supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container, NetworkPathList())
                            .addToBackStack(null)
                            .commit()
                        newFeatures.remove("Network Path Analysis")
                        editor.putStringSet("tools", newFeatures)
                        editor.apply()
                    }

                }
                // Code 1 exists only when row 0 has two entries, that is, when test monitors is
                // listed in column 0.
                1 -> {
                    val activity = this.activity as? AppCompatActivity ?: return
                    AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_NPA_CLICKED)
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, NetworkPathList())
                        .addToBackStack(null)
                        .commit()
                    newFeatures.remove("Network Path Analysis")
                    editor.putStringSet("tools", newFeatures)
                    editor.apply()
                }
                // The cast result is discarded; it only stops the launch when the view's context
                // is not an AppCompatActivity.
                10 -> {
                    rootView?.context as? AppCompatActivity ?: return
                    // The analyzer's theme id is set before it is started.
                    ThemeSetter.getInstance().themeid = R.style.OpMangerTheme
                    AppticsEvents.addEvent(ZAEvents.WIFIANALYZER.ZA_WIFI_ANALYZER_CLICKED)
                    LaunchAnalyzer(context).startAnalyzer()
                }
                11 -> {
                    val activity = this.activity as? AppCompatActivity ?: return
                    // When permission is missing, the scanner opens later from
                    // onRequestPermissionsResult, and only if the user grants it.
                    if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        AppticsEvents.addEvent(ZAEvents.Tools.ScanQr)
                        val fragment: Fragment = BarcodeScannerFragment()
                        activity.supportFragmentManager.beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null).commit()
                    } else {
                        //ask permission
                        requestPermissions(arrayOf(android.Manifest.permission.CAMERA), CAMERA_PERMISSION)
                    }

                }
                // Codes 20 to 22 and 30 to 32 all replace the container with the chosen tool and
                // add a back-stack entry, so back returns to this list.
                20 -> {
                    val activity = this.activity as? AppCompatActivity ?: return
                    val ping = PingFragment()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, ping)
                        .addToBackStack(null)
                        .commit()
                }
                21 -> {
                    val activity = this.activity as? AppCompatActivity ?: return
                    val ping = SnmpPingFragment()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, ping)
                        .addToBackStack(null)
                        .commit()
                }
                22 -> {
                    val activity = this.activity as? AppCompatActivity ?: return
                    val trace = TraceRouteFragment()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, trace)
                        .addToBackStack(null)
                        .commit()
                }
                30 ->  {
                    val activity = this.activity as? AppCompatActivity ?: return
                    val mac = MacAddressResolverFragment()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, mac)
                        .addToBackStack(null)
                        .commit()
                }
                31 -> {
                    val activity = this.activity as? AppCompatActivity ?: return
                    val dnsResolver = DnsResolver()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, dnsResolver)
                        .addToBackStack(null)
                        .commit()
                }
                32 -> {
                    val activity = this.activity as? AppCompatActivity ?: return
                    val macIpList = MacIpListFragment()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, macIpList)
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }

    /**
     * An empty grantResults is ignored, since the checks below read only the first entry for the
     * single camera permission.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The camera permission was requested on its own, so the first result decides whether the
        // scanner opens or a short message is shown.
        if (requestCode == CAMERA_PERMISSION && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //navigate to barcode layout.
                val fragment: Fragment = BarcodeScannerFragment()
                (activity as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, fragment)?.addToBackStack(null)
                    ?.commitAllowingStateLoss()
            } else {
                Toast.makeText(context, getString(R.string.camera_permission), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Built when the instance is constructed and handed to the probe sheet in initActionBar; after
     * a selection it logs where the probe was chosen, then rebuilds the bar and the list, so a
     * probe change can add or remove the test monitors entry in row 0.
     */
    private val onProbeSelected: (String, String, String) -> Unit = { probeName, probeID, isProbeSelected ->
        onProbeSelectedExtension(
            context = context,
            probeName = probeName,
            probeID = probeID,
            isProbeSelected = isProbeSelected,
            showSheet = showSheet,
            initFragmentAction = {
                val map = HashMap<String,String>()
                map["probeSelectedFrom"] = "Tools Fragment"
                AppticsEvents.addEvent(ZAEvents.Probe.ZA_PROBE_SELECTED, map.asJson())
                initActionBar()
                initializeRecyclerView()
            }
        )
    }

}
