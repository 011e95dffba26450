/*
 * Shows a two-column grid of flow-analysis categories, each with a count, and lets the user pick a
 * probe. onCreateView builds the views once, then initFragment checks the network. On a central
 * server, getProbes first fetches the probe list with Retrofit and stores it in OPMDelegate.
 * Otherwise, and after that fetch succeeds, the GetFlowTabs task loads three JSON strings off the
 * main thread. createGridView parses those strings into parallel title and count lists, and
 * setAdapter turns the keys into display labels and binds the adapter. Every failure path ends in
 * the empty view, whose tap calls onRetry to re-run initFragment.
 */
package com.calvodex.opm.android.fragments

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.activities.StartRunActivity
import com.calvodex.opm.android.adapters.FlowAnalysisAdapter
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.ItemOffsetDecoration
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ResponseFailureException
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

/**
 * Serves as its own pull and refresh listener: onPullDownAction decides whether a pull-down may
 * start a refresh, and onRefresh reloads the counts.
 */
class FlowAnalysisFragment : BaseFragment(), View.OnTouchListener,
    ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener {
    private val opmUtil = OPMUtil
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var itemOffsetDecoration: ItemOffsetDecoration
    /**
     * Set by onRefresh and read in GetFlowTabs.onPreExecute to choose the swipe spinner over the
     * page loading view. onPostExecute clears it again.
     */
    private var isPulltorefresh = false
    /**
     * Kept across onCreateView calls, so the inflated hierarchy and its listeners are built only
     * once per fragment instance.
     */
    private var parentView: View? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    private lateinit var swipeToRefresh: ActionBarRefreshLayout
    private var monitorAdapter: FlowAnalysisAdapter? = null
    private var inflater1: LayoutInflater? = null
    private var action_layout: View? = null
    private var atitle: TextView? = null
    private var searchAct: ImageView? = null
    private var actionBarParams: ActionBar.LayoutParams? = null
    /**
     * The most recently started task. onDetach cancels it so its results are not delivered to a
     * fragment that has gone.
     */
    private var getFlowTabs: GetFlowTabs? = null
    private val uiUtil = UIUtil.INSTANCES
    /**
     * Only indices 1 and 2 are read, as type arguments in GetFlowTabs.doInBackground. Slot 0 uses
     * the tab-count call instead.
     */
    private lateinit var resourceType: Array<String>
    private var actionBar: ActionBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Builds everything on the first call. On later calls it detaches the cached view from its
        // old parent, because a View can have only one parent and adding it again would throw.
        if (parentView == null) {

            // Scoped to the activity, so this view model is shared with anything else in the same
            // activity that asks for it.
            probeViewModel = ViewModelProvider(requireActivity()).get(
                ProbeSelectionViewModel::class.java
            )
            parentView = inflater.inflate(R.layout.netflow_monitoring, container, false)
            inflater1 =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with no root because it becomes the action bar's custom view in
            // initActionBar.
            action_layout = inflater1?.inflate(R.layout.action_bar, null)
            searchAct = action_layout?.findViewById(R.id.searchActivity)
            searchAct?.visibility = View.VISIBLE
            atitle = action_layout?.findViewById(R.id.title)
            actionBarParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            // Order matters: initActionBar needs action_layout, atitle and actionBarParams.
            // initViews must assign the lateinit swipeToRefresh before clickListeners uses it.
            // initFragment changes loadingView, which initViews finds.
            initActionBar()
            initViews()
            clickListeners()
            initFragment()
        } else {
            (parentView!!.parent as? ViewGroup)?.removeView(parentView)
        }

        return parentView
    }

    private fun clickListeners() {
        swipeToRefresh.setPullActionListener(this)
        swipeToRefresh.setOnRefreshListener(this)
        // The search icon opens StartRunActivity with FLAG_ACTIVITY_SINGLE_TOP, so an instance
        // already at the top is reused instead of stacked.
        searchAct?.setOnClickListener {
            val intent = Intent(context, StartRunActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }

    private fun initViews() {
        recyclerView = parentView?.findViewById(R.id.monitor_recycler)
        context?.let {
            // Adds spacing between grid cells, based on the R.dimen.spacing resource.
            itemOffsetDecoration = ItemOffsetDecoration(
                it,
                R.dimen.spacing
            )
        }
        gridLayoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.addItemDecoration(itemOffsetDecoration)
        emptyView = parentView?.findViewById(R.id.emptyView)
        loadingView = parentView?.findViewById(R.id.pageLoadingView)
        // Non-null assertion: the netflow_monitoring layout must contain swipe_to_refresh, or
        // inflation-time setup throws here.
        swipeToRefresh = parentView?.findViewById<ActionBarRefreshLayout>(R.id.swipe_to_refresh)!!
        uiUtil.setColorScheme(swipeToRefresh)
        this.resourceType = resources.getStringArray(R.array.flow_analysis_resourcetypes)

    }

    private fun initActionBar() {
        // Works only when hosted by SliderBaseActivity. For any other host the action bar is left
        // alone and showNavigation is not called.
        actionBar = (activity as? SliderBaseActivity)?.supportActionBar
        actionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            atitle?.text = getString(R.string.flow_analyis)
            it.setIcon(null)
            it.setCustomView(action_layout, actionBarParams)
            // Hands the showSheet state, the shared view model and the onProbeSelected callback to
            // the delegate. Picking a probe in the sheet therefore ends in onProbeSelected below.
            action_layout?.let { layout ->
                OPMDelegate.dINSTANCE.setupProbeIconAndSheet(
                    layout,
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
        (activity as? SliderBaseActivity)?.showNavigation()
    }

    private fun initFragment() {
        // Checks the network before any request. With no connection, the empty view shows the
        // no-network message instead.
        if (OPMUtil.checkNetworkConnection()) {
            // On a central server the probe list is fetched first, and getProbes starts
            // GetFlowTabs from its callback. Any exception thrown while building the request is
            // caught and discarded here.
            if (OPMDelegate.dINSTANCE.isCentral) {
                try {
                    loadingView?.visibility = View.VISIBLE
                    getProbes()
                } catch (e: Exception) {
                }
            } else {
                // Without a central server, any stored probe data is cleared before the counts are
                // loaded directly.
                OPMDelegate.dINSTANCE.probeData = ""
                getFlowTabs = GetFlowTabs(this)
                getFlowTabs?.execute()
            }
        } else {
            showNoNetwork()
        }
    }

    /**
     * Hides the grid and starts GetFlowTabs directly, even on a central server. That reuses the
     * probeData stored by the last getProbes call.
     */
    override fun onRefresh() {
        isPulltorefresh = true
        loadingView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        if (OPMUtil.checkNetworkConnection()) {
            getFlowTabs = GetFlowTabs(this)
            getFlowTabs?.execute()
        } else {
            showNoNetwork()
        }

    }


    override fun onPullUpAction() = false

    /**
     * Returns false when the grid has no children or its first visible item is position 0.
     * Otherwise it returns true; for example, if the first visible position is 4, the result is
     * true.
     */
    override fun onPullDownAction() = if (gridLayoutManager.childCount == 0) {
        false
    } else gridLayoutManager.findFirstVisibleItemPosition() != 0

    override fun onTouch(view: View, motionEvent: MotionEvent) = false

    /**
     * Each non-null string is parsed as a JSON object. The three recognised shapes are checked in
     * order: "group", then "mainFilters", then "tabs". Only the first match is used for that
     * string, and matching entries are added to the title and count lists at the same index.
     */
    private fun createGridView(flowtypes: Array<String?>) {
        val monitortitle = ArrayList<String>()
        val values = ArrayList<Int>()
        loadingView?.visibility = View.GONE
        var monitorName: JSONObject
        try {
            val noOfFilters = flowtypes.size
            for (k in 0 until noOfFilters) {
                if (flowtypes[k] != null) {
                    monitorName = JSONObject(flowtypes[k])
                    if (monitorName.length() > 0) {
                        // A "group" object adds a single entry, made from its "key" and
                        // "TotalCount".
                        if (monitorName.has("group")) {
                            val name = monitorName.optString("key")
                            val count = monitorName.optInt("TotalCount")
                            monitortitle.add(name)
                            values.add(count)
                        }
                        else if (monitorName.has("mainFilters")) {
                            val filter = monitorName.optJSONObject("mainFilters")
                            val filterValue = filter?.optJSONArray("value")
                            // Each element of mainFilters.value adds an entry from "key" and
                            // "count". An element that is not an object is replaced by an empty
                            // JSONObject, so it still adds an entry built from optString's and
                            // optInt's defaults.
                            filterValue?.let { filterValues ->
                                for (index in 0 until filterValues.length()) {
                                    val value = try {
                                        filterValues.getJSONObject(index)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        JSONObject()
                                    }
                                    // Elements whose actualTitle is "nfa.apm.services" are skipped
                                    // and add no entry.
                                    if (value.optString("actualTitle") == "nfa.apm.services") {
                                        continue
                                    }
                                    val name = value.optString("key")
                                    val count = value.optInt("count")
                                    monitortitle.add(name)
                                    values.add(count)
                                }
                            }
                        }
                        else if (monitorName.has("tabs")) {
                            val tabsArray = monitorName.optJSONArray("tabs")
                            tabsArray?.let { tabs ->
                                for (index in 0 until 2) {
                                    val value = try {
                                        tabs.getJSONObject(index)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        JSONObject()
                                    }
                                    // Maps these two Name values to the short keys that setAdapter
                                    // turns into string resources.
                                    val name = when (val name = value.optString("Name")) {
                                        "pdf.Devices" -> "Devices"
                                        "DB.Widget.Col.Interfaces" -> "Interfaces"
                                        else -> name
                                    }
                                    val count = value.optInt("count")
                                    monitortitle.add(name)
                                    values.add(count)
                                }
                            }
                        }
                    }
                }
            }
            // The probe-selected flag is held as a string and compared with "false", not with a
            // Boolean.
            val isProbeSelected= OPMDelegate.dINSTANCE.isProbeSelected
            // Central without a selected probe shows only the leading entries
            if ((OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise || OPMDelegate.dINSTANCE.isCentral) && isProbeSelected == "false") {
                // A central server with no selected probe keeps at most the first two entries. For
                // example, 5 entries leave 2, and 2 entries also leave 2.
                if(monitortitle.size >= 3){
                    setAdapter(
                        monitortitle.subList(0, 2),
                        values.subList(0, 2)
                    )
                } else {
                    setAdapter(
                        monitortitle.subList(0, monitortitle.size),
                        values.subList(0, monitortitle.size)
                    )
                }
            } else {
                val newMonitorTitle = ArrayList<String>()
                val newValues = ArrayList<Int>()

                // Filter out unwanted items
                monitortitle.forEachIndexed { index, item ->
                    if (index != 4 && index != 5) {
                        newMonitorTitle.add(item)
                        newValues.add(values[index])
                    }
                }
                setAdapter(
                    newMonitorTitle,
                    newValues
                )
            }
        } catch (e: Exception) {
            // Any failure during parsing, such as a JSONException from a malformed string, hides
            // the grid and shows the empty view with the default no-data message.
            e.printStackTrace()
            recyclerView?.visibility = View.GONE
            setEmptyLayout(null, R.drawable.ic_nodata)
        }

    }

    /**
     * Keeps two lists of the same length: monitorNameValue holds the raw keys and monitorTitleMut
     * the display labels, both indexed alongside values. Keys are matched without regard to case,
     * and keys that match nothing are shown unchanged.
     */
    private fun setAdapter(monitortitle: List<String>, values: List<Int>) {
        val monitorNameValue = ArrayList<String>()
        // Copies the list first. The lists passed in may be subList views, which would write
        // through to the backing list if changed directly.
        val monitorTitleMut = monitortitle.toMutableList()
        for (i in 0 until monitorTitleMut.size){
            monitorNameValue.add(monitorTitleMut[i])
            when {
                monitorTitleMut[i].equals("Layer4", true) -> monitorTitleMut[i] =
                    getString(R.string.flowanalysis_layer4_label)
                monitorTitleMut[i].equals("Layer7", true) -> monitorTitleMut[i] =
                    getString(R.string.flowanalysis_layer7_label)
                monitorTitleMut[i].equals("IPGroups", true) -> monitorTitleMut[i] =
                    getString(R.string.flowanalysis_ipgroups_label)
                monitorTitleMut[i].equals("InterfaceGroups", true) -> monitorTitleMut[i] =
                    getString(R.string.flowanalysis_interfacegroups_label)
                monitorTitleMut[i].equals("SSIDGroups", true) -> monitorTitleMut[i] =
                    getString(R.string.flowanalysis_ssidgroups_label)
                monitorTitleMut[i].equals("AccessPointGroups", true) -> monitorTitleMut[i] =
                    getString(R.string.flowanalysis_accesspointgroups_label)
                monitorTitleMut[i].equals("Devices", true) -> monitorTitleMut[i] =
                    getString(R.string.devices)
                monitorTitleMut[i].equals("Interfaces", true) -> monitorTitleMut[i] =
                    getString(R.string.monitoring_interface_s)
                // This label is a literal string, not a string resource.
                monitorTitleMut[i].equals("NFADevices_Group", true) -> monitorTitleMut[i] = "Device Groups"
            }
        }
        // The adapter receives both the display labels and the raw keys, along with this fragment
        // as a touch listener.
        monitorAdapter = FlowAnalysisAdapter(
            activity,
                monitorTitleMut, values, this, context, monitorNameValue
        )

        recyclerView?.adapter=monitorAdapter
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }

    private fun setEmptyLayout(message: String?, icon: Int) {
        val emptyMessage = emptyView?.findViewById<TextView>(R.id.emptyMessage)
        // A null message falls back to the no_data_found string. Callers pass HTTP codes,
        // exception text or delegate messages.
        emptyMessage?.text = message ?: getString(R.string.no_data_found)
        val refreshTxt = emptyView?.findViewById<TextView>(R.id.content)
        refreshTxt?.setText(R.string.Refresh)
        emptyView?.setOnClickListener { onRetry()
        }
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        // If the swipe spinner is running, this stops it and also disables the swipe layout.
        if (swipeToRefresh.isRefreshing) {
            swipeToRefresh.isEnabled = false
            swipeToRefresh.isRefreshing = false
        }

    }

    override fun onResume() {
        super.onResume()
        initActionBar()
        // A non-empty back stack means this fragment was pushed on top of another, so it shows the
        // up arrow, aligns the title to the left and hides the drawer. Otherwise the title is
        // centred and the navigation is shown.
        if (activity?.supportFragmentManager?.backStackEntryCount != 0) {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            atitle?.gravity = Gravity.START
            (activity as? SliderBaseActivity)?.hideDrawer()
        }

        else {
            atitle?.gravity = Gravity.CENTER
            (activity as? SliderBaseActivity)?.showNavigation()
        }


    }

    override fun onDetach() {
        super.onDetach()
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so no view
        // updates run after detach.
        getFlowTabs?.cancel(true)
    }

    fun showNoNetwork() {
        when {
            // Stops only the swipe spinner. Unlike setEmptyLayout, it leaves the swipe layout
            // enabled.
            swipeToRefresh.isRefreshing -> swipeToRefresh.isRefreshing = false
        }
        loadingView?.setVisibility(View.GONE)
        emptyView?.setVisibility(View.VISIBLE)
        val emptyMessage = emptyView?.findViewById<TextView>(R.id.emptyMessage)
        val refreshTxt = emptyView?.findViewById<TextView>(R.id.content)
        refreshTxt?.setText(R.string.Refresh)
        emptyMessage?.setText(R.string.no_network)
        emptyView?.setOnClickListener { onRetry()
        }
    }

    private fun onRetry() {
        emptyView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.VISIBLE)
        // Waits 500 ms before reloading and checks isAdded, so initFragment never runs on a
        // fragment that was removed during the delay. The no-argument Handler posts to the calling
        // thread's looper.
        Handler().postDelayed({
            if (isAdded){
                initFragment()
            }
        }, 500)
    }

    /**
     * The listprobes resource is a format template filled with the API key to form the path. The
     * URL is then built from LoginUtil's protocol string, server name and port, and that
     * constructor throws MalformedURLException for an unknown protocol.
     */
    @Throws(MalformedURLException::class)
    private fun getProbes() {
        val tempUrl = OPMDelegate.dINSTANCE.getString(R.string.listprobes)
        val apiKey = LoginUtil.INSTANCE.apikey
        val listProbes = String.format(tempUrl, apiKey)
        val url =
            URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName, LoginUtil.INSTANCE.port, listProbes)
        APIHelper.getService().getWithUrl(url.toString()).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, responseObject: Response<String>) {
                if (responseObject.isSuccessful) {
                    val response = responseObject.body()
                    // The response can arrive after the fragment is removed, so the method stops
                    // before touching state or starting the task.
                    if (!isAdded){
                        return
                    }
                    // Stores the raw probe list body, which may be null, on the shared delegate
                    // before the counts are loaded.
                    OPMDelegate.dINSTANCE.probeData = response
                    getFlowTabs = GetFlowTabs(this@FlowAnalysisFragment)
                    getFlowTabs?.execute()
                } else {
                    loadingView?.visibility = View.GONE
                    recyclerView?.visibility = View.GONE
                    // A non-2xx response shows the HTTP status code as the message, for example
                    // "404".
                    setEmptyLayout(
                        responseObject.code().toString(),
                        R.drawable.ic_nodata
                    )
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                loadingView?.visibility = View.GONE
                recyclerView?.visibility = View.GONE
                // The message text falls back from the localized message to the plain message, and
                // then to the generic error_title string.
                val errorMessage = when {
                    t.localizedMessage != null -> t.localizedMessage
                    t.message != null -> t.message
                    else -> getString(R.string.error_title)
                }
                setEmptyLayout(errorMessage, R.drawable.ic_nodata)
            }
        })
    }

    /**
     * Holds the fragment through a WeakReference so a pending task does not keep it alive. The
     * locals named activity are really this fragment.
     */
    private class GetFlowTabs(fragment: FlowAnalysisFragment) :
        AsyncTask<Void, Void, Array<String?>>() {
        private val weakReference: WeakReference<FlowAnalysisFragment> =
            WeakReference(fragment)
        var exception: ResponseFailureException? = null
        /**
         * Three result slots: slot 0 holds the tab count, and slots 1 and 2 hold per-type counts.
         */
        var monitortypes: Array<String?> = arrayOfNulls(3)

        override fun onPreExecute() {
            super.onPreExecute()
            val activity = weakReference.get()
            if (activity != null) {
                if (activity.isPulltorefresh) {
                    activity.swipeToRefresh.isRefreshing = true
                } else {
                    activity.loadingView?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Runs on a background thread and fills the slots in order. The first
         * ResponseFailureException stores the exception and returns null. For example, a failure
         * at m = 1 leaves slot 0 filled, but null is still returned and onPostExecute takes the
         * exception branch.
         */
        override fun doInBackground(vararg voids: Void): Array<String?>? {
            val activity = weakReference.get() ?: return null
            for (m in monitortypes.indices) {
                try {
                    monitortypes[m] = if (m == 0) {
                        activity.opmUtil.getFlowAnalysisTabCount()
                    } else {
                        val type = activity.resourceType[m]
                        activity.opmUtil.getFlowAnalysisCount(type)
                    }

                } catch (throwable: ResponseFailureException) {
                    exception = throwable
                    return null
                }
            }
            return monitortypes
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(flowtypes: Array<String?>?) {
            // Does nothing if the fragment has been collected or is no longer added, because the
            // views and getString need an attached fragment.
            val activity = weakReference.get() ?: return
            if (activity.isAdded) {
                super.onPostExecute(flowtypes)
                activity.isPulltorefresh = false
                val view_txt: TextView?
                when {
                    // A stored exception takes priority over the result, and the delegate turns it
                    // into the text shown in the empty view.
                    exception != null -> {
                        activity.loadingView?.visibility = View.GONE
                        activity.recyclerView?.visibility = View.GONE
                        activity.setEmptyLayout(
                            OPMDelegate.dINSTANCE.getCustomMessageFromException(exception),
                            R.drawable.ic_nodata
                        )
                    }
                    else -> {
                        activity.recyclerView?.isEnabled = true
                        when {
                            // A null or empty result with no exception shows the NoData message,
                            // and a tap on the empty view retries.
                            flowtypes == null -> {
                                view_txt = activity.emptyView?.findViewById(R.id.emptyMessage)
                                activity.emptyView?.visibility = View.VISIBLE
                                val refresh = activity.emptyView
                                    ?.findViewById<TextView>(R.id.content)
                                refresh?.setText(R.string.Refresh)
                                view_txt?.text = activity.getString(R.string.NoData)
                                activity.loadingView?.visibility = View.GONE
                                activity.emptyView?.setOnClickListener { activity.onRetry()
                                }
                            }
                            flowtypes.isEmpty() -> {
                                view_txt = activity.emptyView?.findViewById(R.id.emptyMessage)
                                activity.emptyView?.visibility = View.VISIBLE
                                val refresh = activity.emptyView
                                    ?.findViewById<TextView>(R.id.content)
                                refresh?.setText(R.string.Refresh)
                                view_txt?.text = activity.getString(R.string.NoData)
                                activity.loadingView?.visibility = View.GONE
                                activity.emptyView?.setOnClickListener { activity.onRetry()
                                }
                            }
                            else -> {
                                // A non-empty result is turned into the grid, and any running
                                // swipe spinner is stopped.
                                activity.createGridView(flowtypes)
                                val refreshLayout = activity.swipeToRefresh
                                if (refreshLayout.isRefreshing) {
                                    refreshLayout.isRefreshing = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }
  
    /**
     * showSheet is Compose state that controls whether the probe sheet is visible. It is passed to
     * the delegate and to onProbeSelectedExtension, and structural equality means writing the same
     * value causes no change.
     */
    private val policy = structuralEqualityPolicy<Boolean>()
    private val showSheet = mutableStateOf(false, policy = policy)
    /**
     * Assigned in onCreateView, before initActionBar passes it on. Reading it earlier would throw.
     */
    private lateinit var probeViewModel: ProbeSelectionViewModel

    /**
     * Delegates to onProbeSelectedExtension. Its initFragmentAction logs an analytics event,
     * rebuilds the action bar and replaces the container with a new instance of this fragment.
     * commitAllowingStateLoss lets that commit go through even after the host state is saved.
     * fragmentManager!! requires the fragment to still be attached when the action runs.
     */
    private val onProbeSelected: (String, String, String) -> Unit =
        { probeName, probeID, isProbeSelected ->
                    onProbeSelectedExtension(
                        context= context,
                        probeName = probeName,
                        probeID = probeID,
                        isProbeSelected = isProbeSelected,
                        showSheet = showSheet,
                        initFragmentAction = {
                            val prop = hashMapOf<String, String>()
                            prop["probeSelectedFrom"] = "Flow Analysis Fragment"
                            AppticsEvents.addEvent(
                                ZAEvents.Probe.ZA_PROBE_SELECTED,
                                prop.asJson()
                            )
                            initActionBar()
                            val fragment = FlowAnalysisFragment()
                            val fragmentTransaction =
                                fragmentManager!!.beginTransaction()
                            fragmentTransaction.replace(R.id.container, fragment)
                            fragmentTransaction.commitAllowingStateLoss()
                        })
        }

}
