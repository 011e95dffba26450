/*
 * Shows a grid of monitoring counts in two stages and handles network failures and errors along
 * the way. GetMonitorTabs fetches the monitor-type counts in the background and stores them in
 * motypes. It then calls setAdapter, which runs GetDownDevices, and processDownEvents combines
 * both results into the list of numbers shown by MonitorAdapter. When the network is missing or a
 * request fails, the empty view is shown, and tapping it retries the whole chain after a short
 * delay. The action bar gets a custom view with a search icon and a probe icon and sheet, and in a
 * central product context the probe list is fetched and its count is given to the adapter.
 */
package com.calvodex.opm.android.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.calvodex.opm.R
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.activities.StartRunActivity
import com.calvodex.opm.android.adapters.MonitorAdapter
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.APIUtil
import com.calvodex.opm.android.utils.ItemOffsetDecoration
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Also registered as the refresh listener and pull-action listener of the swipe layout.
 */
class MonitoringFragment : BaseFragment(), View.OnTouchListener,
    ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener {

    private val opmUtil = OPMUtil
    private val opmDelegate = OPMDelegate.dINSTANCE
    private val uiUtil = UIUtil.INSTANCES

    /**
     * Both task references are kept so that onDetach can cancel any task still running.
     */
    private var getMonitorTabs: GetMonitorTabs? = null
    private var getDownDevices: GetDownDevices? = null

    /**
     * Replaced on every successful processDownEvents; getProbes later pushes the probe count into
     * whichever adapter is current.
     */
    @JvmField
    var monitorAdapter: MonitorAdapter? = null
    private var dashBarRefreshLayout: ActionBarRefreshLayout? = null
    private var isPullDown: Boolean = false

    private var actionBar: ActionBar? = null
    private var atitle: TextView? = null
    private var action_layout: View? = null
    private var actionBarParams: ActionBar.LayoutParams? = null

    /**
     * mtypes is the copy processDownEvents reads counts from, and motypes is the latest successful
     * result of GetMonitorTabs.
     */
    private var mtypes: JSONObject = JSONObject()
    private var motypes: JSONObject = JSONObject()

    private var loadingView: View? = null
    private var emptyView: View? = null
    /**
     * Cached root view, reused by later onCreateView calls so the layout and listeners are built
     * only once.
     */
    private var v: View? = null

    private var recyclerView: RecyclerView? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var itemOffsetDecoration: ItemOffsetDecoration? = null
    private var inflater1: LayoutInflater? = null
    private var varel_regular: Typeface? = null

    private var addDeviceFab: ExtendedFloatingActionButton? = null
    private var searchAct: ImageView? = null

    private lateinit var probeViewModel: ProbeSelectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On reuse, the cached view is detached from its old parent first, because a view can have
        // only one parent at a time.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_monitoring, container, false)

            // Swipe to Refresh
            dashBarRefreshLayout = v?.findViewById(R.id.dash_swipelayout)
            dashBarRefreshLayout?.let { uiUtil.setColorScheme(it) }
            dashBarRefreshLayout?.setOnRefreshListener(this)
            dashBarRefreshLayout?.setPullActionListener(this)

            val activity = requireActivity()
            activity.let {
                // Scoped to the activity, so the probe selection state is shared with other
                // fragments of the same activity.
                probeViewModel = ViewModelProvider(it).get(
                    ProbeSelectionViewModel::class.java
                )
            }
            recyclerView = v?.findViewById(R.id.monitor_recycler)
            context?.let {
                itemOffsetDecoration = ItemOffsetDecoration(it, R.dimen.spacing)
                // The spacing decoration is added only when a context is available.
                recyclerView?.addItemDecoration(itemOffsetDecoration!!)
            }
            recyclerView?.setHasFixedSize(true)
            recyclerView?.isNestedScrollingEnabled = true

            addDeviceFab = v?.findViewById(R.id.fab_add_monitor)
            addDeviceFab?.setOnClickListener {
                // The add-device button checks for an active network before navigating, and shows
                // a toast instead when there is none.
                val connectivityManager =
                    context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val networkInfo = connectivityManager?.activeNetworkInfo
                if (networkInfo == null) {
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                switchContentFragment(AddDeviceFragment())
            }

            // Two-column grid of summary tiles.
            gridLayoutManager = GridLayoutManager(context, 2)
            recyclerView?.layoutManager = gridLayoutManager

            loadingView = v?.findViewById(R.id.pageLoadingView)
            emptyView = v?.findViewById(R.id.emptyView)

            // The loading view stays visible until processDownEvents fills the grid or an error
            // screen replaces it.
            loadingView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE

            varel_regular = context?.assets?.let {
                Typeface.createFromAsset(it, "fonts/Roboto-Regular.ttf")
            }

            // The action bar layout is inflated with no parent because initActionBar attaches it
            // as the custom view.
            inflater1 = context?.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as? LayoutInflater
            action_layout = inflater1?.inflate(R.layout.action_bar, null)
            atitle = action_layout?.findViewById(R.id.title)
            searchAct = action_layout?.findViewById(R.id.searchActivity)

            searchAct?.visibility = View.VISIBLE

            actionBarParams = ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
            // Order matters: initActionBar needs probeViewModel and action_layout set above,
            // initFragment starts the first request, and clickListeners wires the search icon.
            initActionBar()
            initFragment()
            clickListeners()
        } else {
            (v?.parent as? ViewGroup)?.removeView(v)
        }
        return v
    }

    private fun clickListeners() {

        searchAct?.setOnClickListener {
            val startRunIntent = Intent(context, StartRunActivity::class.java)
            // SINGLE_TOP reuses an existing StartRunActivity at the top of the stack instead of
            // stacking another copy.
            startRunIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(startRunIntent)
        }
    }

    /**
     * Called from onCreateView, onResume and after a probe is selected, so the custom view and
     * probe icon are set up again each time.
     */
    private fun initActionBar() {
        actionBar = (activity as? SliderBaseActivity)?.supportActionBar
        actionBar?.apply {
            setDisplayShowTitleEnabled(true)
            // Assigning displayOptions replaces all flags, including the title flag set just
            // before, so only the custom view is displayed.
            displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            atitle?.text = getString(R.string.bottom_navigation_monitoring_label)
            atitle?.gravity = Gravity.START
            setIcon(null)
            setCustomView(action_layout, actionBarParams)
            action_layout?.let {
                // Gives the delegate the shared showSheet state and the onProbeSelected callback,
                // so the probe sheet can report selections back here.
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
        (activity as? SliderBaseActivity)?.showNavigation()
    }

    private fun initFragment() {
        // Starts the first stage of the load chain; if there is no network, the empty view is
        // shown instead and the task never runs.
        if (opmUtil.checkNetworkConnection()) {
            getMonitorTabs = GetMonitorTabs(this)
            getMonitorTabs?.execute()
        } else {
            showNoNetwork()
        }
    }

    /**
     * The swipe spinner is cleared at once in both branches, so progress is never shown through
     * the swipe layout.
     */
    override fun onRefresh() {
        if (dashBarRefreshLayout == null) return
        isPullDown = true
        if (opmUtil.checkNetworkConnection()) {
            dashBarRefreshLayout?.setRefreshing(false)
            emptyView?.visibility = View.GONE
            initFragment()
        } else {
            dashBarRefreshLayout?.setRefreshing(false)
            recyclerView?.visibility = View.GONE
            showNoNetwork()
        }
    }

    /**
     * Second stage of the chain, started only after GetMonitorTabs succeeds, so motypes is already
     * filled when GetDownDevices finishes.
     */
    private fun setAdapter() {
        getDownDevices = GetDownDevices(this)
        getDownDevices?.execute()
    }

    override fun onResume() {
        super.onResume()
        initActionBar()
        // With an empty back stack this is the top-level screen and keeps the navigation;
        // otherwise it shows the up arrow and hides the drawer.
        if (activity?.supportFragmentManager?.backStackEntryCount == 0) {
            atitle?.gravity = Gravity.START

            (activity as? SliderBaseActivity)?.showNavigation()
        } else {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            atitle?.gravity = Gravity.START

            (activity as? SliderBaseActivity)?.hideDrawer()
        }
    }

    /**
     * Holds the fragment through a WeakReference so the running task does not keep a finished
     * fragment in memory.
     */
    class GetMonitorTabs(fragment: MonitoringFragment) :
        AsyncTask<Void, Void, JSONObject>() {

        private val weakReference = WeakReference(fragment)
        var exception: Exception? = null
        var monitortypes: JSONObject = JSONObject()

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): JSONObject? {
            // If the fragment is already gone, the task returns null and does no network work.
            val fragment = weakReference.get() ?: return null
            try {
                monitortypes = fragment.opmUtil.getMonitorTypes(
                    "subTab=Counter", ""
                )
            } catch (e: Exception) {
                // The exception is kept for onPostExecute, and the returned value stays the empty
                // JSONObject created at construction, which is never shown because the exception
                // is checked first.
                exception = e
            }
            return monitortypes
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: JSONObject?) {
            super.onPostExecute(result)
            val fragment = weakReference.get()
            // Results are dropped when the fragment is gone or detached, since getString and view
            // updates need an attached fragment.
            if (fragment != null && fragment.isAdded) {
                if (exception != null) {
                    // An exception with no message falls back to the no_data_found text.
                    val error = if ((exception?.message != null)) {
                        OPMDelegate.dINSTANCE.getCustomMessageFromException(exception)
                    } else {
                        fragment.getString(R.string.no_data_found)
                    }
                    fragment.showErrorMessage(error)
                } else {
                    // The branches are checked in order; a null or empty result shows the generic
                    // NoData text, because showErrorMessage treats an empty string that way.
                    when {
                        result == null -> {
                            fragment.showErrorMessage("")
                        }

                        result.length() == 0 -> {
                            fragment.showErrorMessage("")
                        }

                        // The server reports failures as an error object; if its message contains
                        // the invalid apiKey text, a relogin hint is appended.
                        result.has("error") -> {
                            var errorMessage =
                                Objects.requireNonNull(result.optJSONObject("error")).optString("message")
                            if (errorMessage.contains("Specified apiKey is not valid. Authentication failed")) {
                                errorMessage += "\n Please Relogin ."
                            }

                            fragment.showErrorMessage(errorMessage)
                        }

                        else -> {
                            // The counts must be stored before setAdapter, because GetDownDevices
                            // reads fragment.motypes when it finishes.
                            fragment.motypes = result
                            fragment.setAdapter()
                        }
                    }
                }
            }
        }
    }

    class GetDownDevices(fragment: MonitoringFragment) :
        AsyncTask<Void, Void, String>() {
        private val weakReference = WeakReference(fragment)
        var exception: Exception? = null

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): String? {
            // Returns null both when the fragment is gone and when the request throws; only the
            // second case sets exception.
            val fragment = weakReference.get() ?: return null

            return try {
                fragment.opmUtil.deviceDownData
            } catch (exc: Exception) {
                exception = exc
                null
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(downevents: String?) {
            val fragment = weakReference.get()
            if (fragment != null && fragment.isAdded) {
                if (exception != null) {
                    val error = if ((exception?.message != null)) {
                        OPMDelegate.dINSTANCE.getCustomMessageFromException(exception)
                    } else {
                        fragment.getString(R.string.no_data_found)
                    }
                    fragment.showErrorMessage(error ?: "")
                } else {
                    // A null result without an exception reaches processDownEvents, which ignores
                    // it and leaves the loading view visible.
                    fragment.processDownEvents(downevents, fragment.motypes)
                }
            }
        }
    }

    /**
     * Builds one count string per label, in label order, and installs a new adapter; if anything
     * throws, the whole update is skipped.
     */
    private fun processDownEvents(downevents: String?, motypes: JSONObject) {
        try {
            // A null or empty response does nothing at all, so the loading view stays on screen.
            if (!TextUtils.isEmpty(downevents) && isAdded) {
                mtypes = motypes
                val downEventsArray = parseJSONArray(downevents)
                // The response may be a plain array of down devices or an object; the object parse
                // is used only when the array parse failed.
                val downEventsJson = parseJSONObject(downevents).takeIf { downEventsArray == null }

                if (!opmUtil.checkNetworkConnection()) {
                    showNoNetwork()
                    return
                }

                val keyStrings = getKeyStrings()
                val displayStrings = getDisplayStrings()

                // Index 4 is "allUrls" in the keys and the matching urls label, so removing it
                // from both keeps keys and labels aligned.
                if (opmDelegate.isOpmPlusOrEnterprise && opmDelegate.buildNumFromApp >= 127119) {
                    keyStrings.removeAt(4)
                    displayStrings.removeAt(4)
                }

                val dataArray = ArrayList<String>()
                // The last label has no key, so the loop stops one short: with 7 labels i runs
                // 0..5 and adds 6 counts, and after the removal 6 labels give 5 counts; a missing
                // key gives "0".
                for (i in 0..(displayStrings.size - 2)) {
                    dataArray.add(
                        (if (mtypes.has(keyStrings[i])) mtypes.optString(keyStrings[i]) else "0")
                    )
                }
                // Down Devices
                dataArray.add(
                    downEventsArray?.length()?.toString() ?: downEventsJson?.let { json ->
                        json.optJSONObject("DownDevices")?.takeIf { it.has("Details") }
                            ?.let { Objects.requireNonNull(it.optJSONArray("Details")).length().toString() }
                    } ?: "0"
                )

                // Labels and counts are passed as parallel lists of equal length, along with the
                // raw monitor-type JSON.
                monitorAdapter = MonitorAdapter(
                    activity,
                    displayStrings,
                    context,
                    this,
                    dataArray,
                    motypes
                )
                recyclerView?.adapter = monitorAdapter
                recyclerView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE

                // The add-device button appears only when the build number is at least 999999 and
                // the app is not central; otherwise it keeps its current visibility.
                if (opmDelegate.buildNumFromApp >= 999999 && !opmDelegate.isCentral) {
                    addDeviceFab?.visibility = View.VISIBLE
                }

                // The product context is read from encrypted storage, with a resource default, and
                // compared to the central value ignoring case.
                val productContext = opmDelegate.readEncryptedValue(
                    "productContext",
                    resources.getString(R.string.opm_productcontext_default_value)
                )
                if ((productContext?.equals(
                        getString(R.string.opm_productcontext_central),
                        true
                    ) == true)
                ) {
                    try {
                        // The probe list is fetched only when the stored selection flag is the
                        // string "false".
                        if (opmDelegate.getIsProbeSelected() == "false") {
                            getProbes()
                        }
                    } catch (e: MalformedURLException) {

                    }
                }
            }
        } catch (e: Exception) {
            try {
                downevents?.let { JSONObject(it) }
            } catch (e2: Exception) {
            }
            return
        }
    }

    /**
     * With structural equality, setting showSheet to the value it already holds does not notify
     * its readers.
     */
    private val policy = structuralEqualityPolicy<Boolean>()
    /**
     * Compose state shared with the probe sheet through setupProbeIconAndSheet; the delegate and
     * the extension use it to open or close the sheet.
     */
    private val showSheet = mutableStateOf(false, policy)

    /**
     * After onProbeSelectedExtension handles the choice, the block logs an analytics event and
     * then rebuilds the action bar and reloads the data for the new probe.
     */
    private val onProbeSelected: (String, String, String) -> Unit = { probeName, probeID, isProbeSelected ->
        onProbeSelectedExtension(
            context,
            probeName,
            probeID,
            isProbeSelected,
            showSheet
        ) {
            val attrs = HashMap<String, String>()
            attrs["probeSelectedFrom"] = "Inventory Fragment"
            AppticsEvents.addEvent(ZAEvents.Probe.ZA_PROBE_SELECTED, attrs.asJson())
            initActionBar()
            initFragment()
        }
    }

    /**
     * Returns null for null input or text that is not a JSON array; processDownEvents uses this
     * null to choose the object format.
     */
    private fun parseJSONArray(jsonString: String?): JSONArray? {
        return try {
            jsonString?.let { JSONArray(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same as parseJSONArray, but for a JSON object.
     */
    private fun parseJSONObject(jsonString: String?): JSONObject? {
        return try {
            jsonString?.let { JSONObject(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Keys must match the order of getDisplayStrings; there are six keys for seven labels because
     * the last label is filled from the down-device data.
     */
    private fun getKeyStrings(): MutableList<String> {
        return arrayListOf(
            "allDevices",
            "allInterfaces",
            "allSubnets",
            "allBusinessViews",
            "allUrls",
            "allLogicalGroups"
        )
    }

    /**
     * The final dashboard_down_label entry has no key in getKeyStrings and always takes the
     * down-device count.
     */
    private fun getDisplayStrings(): MutableList<String> {
        return arrayListOf(
            getString(R.string.devices),
            getString(R.string.monitoring_interface_s),
            getString(R.string.subnets),
            getString(R.string.business_view),
            getString(R.string.urls),
            getString(R.string.inventory_groups),
            getString(R.string.dashboard_down_label)
        )
    }

    @Throws(MalformedURLException::class)
    private fun getProbes() {
        // The listprobes resource is a format string that takes the API key; the URL is built from
        // the login's scheme, host and port.
        val path: String = String.format(opmDelegate.getString(R.string.listprobes), LoginUtil.INSTANCE.apikey)
        val url = URL(
            LoginUtil.INSTANCE.domainString,
            LoginUtil.INSTANCE.serverName,
            LoginUtil.INSTANCE.port,
            path
        )
        // The request runs on the IO dispatcher, and its result is applied on the main thread.
        CoroutineScope(
            Dispatchers.IO
        ).launch {
            try {
                val response = APIHelper.getSync(url.toString())
                val probeResponse = APIUtil.INSTANCE.handleRetrofitResponse(response)
                withContext(Dispatchers.Main) {
                    // The fragment may have been detached while the request was in flight, so
                    // views and the adapter are not touched then.
                    if (!isAdded) return@withContext
                    // The raw response is stored even when it is not a JSON array; in that case
                    // the adapter is not updated.
                    opmDelegate.probeData = probeResponse
                    try {
                        val probesJSONArray = JSONArray(probeResponse)
                        opmDelegate.probeData = probeResponse
                        val size = probesJSONArray.length()
                        // The number of probes is shown in the adapter under the "Probes" label.
                        monitorAdapter?.setProbeInAdapter(
                            "Probes",
                            size
                        )
                    } catch (e: JSONException) {

                    }
                }
            } catch (exc: Exception) {
                try {
                    APIUtil.INSTANCE.handleNetworkExceptions(exc)
                } catch (e: Exception) {

                }
            }
        }
    }

    override fun onPullDownAction(): Boolean {
        return false
    }

    override fun onPullUpAction(): Boolean {
        return false
    }

    /**
     * cancel(true) may interrupt a running doInBackground, and AsyncTask does not call
     * onPostExecute for a cancelled task.
     */
    override fun onDetach() {
        super.onDetach()
        getMonitorTabs?.cancel(true)
        getDownDevices?.cancel(true)
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * Shows the no-network message with a Refresh hint and hides the grid, the loader and the add
     * button; tapping the empty view retries.
     */
    fun showNoNetwork() {
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        var noData: TextView? = emptyView?.findViewById(R.id.emptyMessage)
        var content: TextView? = emptyView?.findViewById(R.id.content)
        content?.setText(R.string.Refresh)
        noData?.setText(R.string.no_network)
        loadingView?.visibility = View.GONE
        addDeviceFab?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        emptyView?.setOnClickListener { onRetry() }
    }

    /**
     * A null message is ignored and an empty one shows the generic NoData text; unlike
     * showNoNetwork, this leaves the grid's visibility unchanged.
     */
    fun showErrorMessage(message:String?){
        if(message == null){
            return
        }
        emptyView?.visibility = View.VISIBLE
        var noData: TextView? = emptyView?.findViewById(R.id.emptyMessage)
        var content: TextView? = emptyView?.findViewById(R.id.content)
        addDeviceFab?.visibility = View.GONE
        content?.setText(R.string.Refresh)
        if (message.isEmpty()) {
            noData?.setText(R.string.NoData)
        } else {
            noData?.text = message
        }
        loadingView?.visibility = View.GONE
        emptyView?.setOnClickListener { onRetry() }
    }

    /**
     * Shows the loader again and restarts the chain after 500 ms; isAdded is checked again because
     * the fragment may detach during the delay.
     */
    private fun onRetry(){
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) {
                initFragment()
            }
        }, 500)
    }
}
