/*
 * Shows the detail page for one URL monitor or one interface, and lets the user manage, unmanage
 * or suppress an interface from a floating action menu. onCreateView builds the view tree once,
 * reads the caller's arguments and the shared list JSON, picks the type and calls initData.
 * initData chooses between DetailsTask, which loads through OPMUtil on a background thread, and
 * fetchProbeDetails, which requests through APIHelper and may look up a probe first; both hand the
 * response text to SetDetails, which fills up to eleven label/value rows and two chart frames.
 * Fields such as type, listArray, listposition, displayname, interface_name, managed, prbkey and
 * prburl are written by earlier steps and read by later ones, and the manage and suppress actions
 * depend on the interface_name set while loading. emptyView and loadingView switch between the
 * loading, empty and no-network states, and tapping the empty view reruns initData after 500 ms.
 */
package com.calvodex.opm.android.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.activities.StartRunActivity
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ResponseFailureException
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.OnDialogButtonClickListener
import com.calvodex.opm.android.views.SuppressAlarmIntervalWindow
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import java.util.Objects

import kotlinx.coroutines.launch

import module.login.ui.utilities.LoginHelper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeneralDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Shared helpers used throughout: opmUtil does the network checks and detail loads, and uiUtil
     * builds dialogs, pie charts and the refresh colour scheme.
     */
    var opmUtil = OPMUtil
    var uiUtil = UIUtil.INSTANCES

    var general_details_refresh_layout: ActionBarRefreshLayout? = null
    var parentView: View? = null
    var emptyView: View? = null
    var loadingView: View? = null
    var isFromActivity = false
    var urlObject: JSONObject? = null
    /**
     * Title shown in display_name. onCreateView, initData and SetDetails each write it, so the
     * last writer wins; SetDetails resolves it again from listArray or the arguments just before
     * rendering.
     */
    var displayname: String? = null
    /**
     * Name sent by the manage and suppress calls. Only the interface branches of initData that run
     * outside OPMCentral set it, so on other pages it stays null and onClick sends no request.
     */
    var interface_name: String? = null
    /**
     * Last formatted percentage text. initData, SetDetails and conversion overwrite it, and each
     * chart takes the value current when that chart is built.
     */
    var percentage: String? = null
    /**
     * Holds the R.string.urls text, the literal "Interfaces", or whatever a search caller passed.
     * initData, SetDetails and DetailsTask all branch on it, and the URL test ignores case.
     */
    var type: String? = null
    /**
     * JSON text of the selected item. When list data exists it is replaced by the element at
     * listposition; otherwise it is the urlString argument.
     */
    var urlString: String? = null
    var actionBar: ActionBar? = null
    var action: View? = null
    var atitle: TextView? = null
    var detail_layout: LinearLayout? = null
    var isPullDown = false
    var general_details_scrollView: ScrollView? = null
    /**
     * Caller tag from the "fragment" argument. It is compared with "search", "Search",
     * "InterfaceAd", "MonitorListAd" and "from_alarm_detail_page" to pick the title source, the
     * host activity and the name keys.
     */
    var fragment: String?  = "General Fragment"
    /**
     * Index of the shown item in listArray. liststring is the array text from
     * OPMUtil.getDetailsData and listArray its parsed form; every read through
     * listArray.optJSONObject(listposition) expects the index to be in range.
     */
    var listposition: Int = 0
    var liststring: String? = null
    var listArray:JSONArray? = null
    var actionBarParams:ActionBar.LayoutParams? = null
    /**
     * Filled from the mode 1 probe lookup response in fetchProbeDetails and read by the mode 2 or
     * 3 request that follows. Both stay null until that lookup succeeds.
     */
    var prbkey: String? = null
    var prburl: String? = null
    /**
     * Read in onCreateView. "OPMCentral" (any case) routes loads through fetchProbeDetails and
     * hides the action button; any other value loads through DetailsTask.
     */
    var product_context:String? = null
    var name: String? = null
    var fabAction: FloatingActionButton? = null
    private var fab_forward: Animation? = null
    private var fab_backward: Animation? = null
    var transparentView: LinearLayout? = null
    /**
     * True while the options menu and the dimmed overlay are shown. The FAB click, the overlay
     * click and hidefloating keep it in step with their visibility.
     */
    var toogle:Boolean = false
    var floating_manage_option: TextView? = null
    var floating_alarm_suppress: TextView? = null
    /**
     * Value sent as the manage flag on the next manage click. SetDetails sets it false when the
     * server reports intfmanaged "true" and true otherwise, and a successful manage or unmanage
     * flips it; the option label follows the same value.
     */
    var managed = true
    /**
     * timeinterval holds the interval fetched from the suppress settings, or the one last sent by
     * SuppressIntervalListener, and seeds the suppress window. post_timeinterval holds the choice
     * sent by SuppressIntervalWithTimeListener.
     */
    var timeinterval: String? = null
    var post_timeinterval: String? = null
    var options: LinearLayout? = null
    var suppressLayout: RelativeLayout? = null
    var manageLayout: RelativeLayout? = null
    /**
     * Server build number as text, read once in onCreateView with empty text replaced by "0". It
     * is compared numerically to decide whether the suppress option shows; fetchProbeDetails and
     * DetailsTask read their own copy.
     */
    var buildnumber: String = ""
    /**
     * Six status colours: indexes 0 to 4 stand for status "1" to "5", and index 5 for any other
     * status. The availability and utilisation rings reuse them by threshold. onCreateView sets it
     * before initData so that SetDetails can read it.
     */
    lateinit var colors: IntArray

    /**
     * Builds and configures the page on the first call and returns the cached view on later calls,
     * so a fragment restored from the back stack keeps its loaded content without a new request.
     * Order matters: colors and buildnumber are read, and the floating menu views are looked up,
     * before initData runs, because initData and SetDetails write to floating_manage_option.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_general_details, null)
            emptyView = parentView?.findViewById<View>(R.id.emptyView) as View
            loadingView = parentView?.findViewById<View>(R.id.pageLoadingView) as View
            // The loading view stays visible until SetDetails, an empty state or the no-network
            // state hides it.
            loadingView!!.visibility = View.VISIBLE
            detail_layout = parentView?.findViewById<View>(R.id.detail_layout) as LinearLayout
            general_details_scrollView = parentView?.findViewById<View>(R.id.device_scroll_view) as ScrollView
            general_details_refresh_layout = parentView?.findViewById<View>(R.id.dash_swipelayout) as ActionBarRefreshLayout
            uiUtil.setColorScheme(general_details_refresh_layout)
            general_details_refresh_layout!!.setOnRefreshListener(this)
            general_details_refresh_layout!!.setPullActionListener(this)
            val arguments = arguments

            // With no arguments there is nothing to load, so no view is returned.
            if (arguments == null) return null

            try {
                // Reads the colours under keys "1" to "5" and "7" from the shared defaults. A
                // missing key or an unparseable value throws, and the whole built-in palette below
                // is used instead, so the two sets are never mixed.
                colors = intArrayOf(
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")),
                        Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"))
                )
            } catch (e: Exception) {
                colors = intArrayOf(
                        Color.parseColor("#FC5C58"),
                        Color.parseColor("#FBAF55"),
                        Color.parseColor("#E7E05D"),
                        Color.parseColor("#AD48AD"),
                        Color.parseColor("#40BC7B"),
                        Color.parseColor("#7F7F7F")
                )
            }

            // An empty stored build number becomes "0" so that parseInt below gets a number; with
            // no stored value the suppress option stays hidden.
            buildnumber = LoginHelper.readEncryptedValue(requireActivity(), "build_no", "")
            if (buildnumber == "") {
                buildnumber = "0"
            }

            // The item comes from one of two sources: the shared list data, indexed by the
            // position argument, or a JSON string passed as urlString.
            fragment = arguments.getString("fragment")
            liststring = opmUtil.getDetailsData()
            urlString = arguments.getString("urlString")

            // With neither source the empty view is shown and the rest of set-up is skipped,
            // including the action bar, the floating menu and initData.
            if (liststring == null && (urlString == null || urlString == "")) {

                showEmptyView()
            } else {

                listposition = arguments.getInt("position")
                // "search" takes the type from the arguments and may leave it null. initData then
                // loads nothing. "InterfaceAd" gives "Interfaces", the literal DetailsTask tests
                // for, and every other caller gives the URLs type that initData and DetailsTask test for.
                type =  if (fragment.equals("search", true) )
                    arguments.getString("type")
                else if(fragment.equals("InterfaceAd", true) )
                    "Interfaces"
                else
                    getString(R.string.urls)


                // A list that fails to parse leaves listArray as it was, and JSON errors while
                // reading the name are ignored.
                if (liststring != null) {
                    try {
                        listArray = JSONArray(liststring)
                        try {
                            if (type.equals(getString(R.string.urls), true))
                                // URL items keep their "name" for later lookups; interface items
                                // take "interfaceName" as their first display name.
                                name = listArray!!.optJSONObject(listposition).optString("name")
                            else
                                displayname = listArray!!.optJSONObject(listposition).optString("interfaceName")
                        } catch (ignored: JSONException) {
                        }
                    } catch (ignored: JSONException) {

                    }
                    // From here on urlString is the JSON of the single selected element, so
                    // initData parses one object whichever source was used.
                    urlString = listArray!!.optJSONObject(listposition).toString()
                } else {
                    // Without list data the display name comes from the device-name argument.
                    displayname = arguments.getString(getString(R.string.key_dev_devicename))
                }
                // The custom action bar view and its params are prepared here. initActionBar
                // attaches them, and it runs only when the From_Fragment argument is 2.
                action = (requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.action_bar, null)
                actionBarParams = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.START)
                if (arguments.getInt(resources.getString(R.string.From_Fragment)) == 2) {
                    initActionBar(type)
                }
                product_context = OPMDelegate.dINSTANCE.readEncryptedValue("productContext", resources.getString((R.string.opm_productcontext_default_value)))
                fabAction = parentView!!.findViewById(R.id.perform_actions)
                options = parentView!!.findViewById(R.id.options)
                fab_forward = AnimationUtils.loadAnimation(context,R.anim.fab_forward)
                fab_backward = AnimationUtils.loadAnimation(context,R.anim.fab_backward)
                floating_manage_option = parentView!!.findViewById(R.id.action_Manage)
                floating_manage_option?.setOnClickListener(this)
                floating_manage_option?.visibility  = View.VISIBLE
                floating_alarm_suppress = parentView!!.findViewById(R.id.action_suppress)
                floating_alarm_suppress?.setOnClickListener(this)
                suppressLayout = parentView!!.findViewById(R.id.suppress_layout)
                manageLayout = parentView!!.findViewById(R.id.manage_layout)
                manageLayout?.setOnClickListener(this)
                suppressLayout?.setOnClickListener(this)
                // Outside OPMCentral the suppress row shows only on builds from 127256 up: build
                // "127300" shows it and "0" hides it. In OPMCentral the action button is hidden.
                if(!product_context.equals("OPMCentral",true)) {
                    fabAction?.show()
                    if(Integer.parseInt(buildnumber) >= 127256){
                        suppressLayout?.visibility = View.VISIBLE
                    }else{
                        suppressLayout?.visibility = View.GONE
                    }
                }else{
                    fabAction?.hide()
                }

                transparentView = parentView!!.findViewById(R.id.transparentView)
                // Tapping the dimmed overlay closes the menu the same way a second FAB tap does.
                transparentView?.setOnClickListener {
                    options?.visibility = View.GONE
                    transparentView?.visibility = View.GONE
                    fabAction?.startAnimation(fab_backward)
                    toogle = false
                }

                // Each FAB tap flips toogle, shows or hides the overlay and the options together,
                // and plays the matching animation.
                fabAction?.setOnClickListener {
                    if (toogle) {
                        fabAction?.startAnimation(fab_backward)
                        transparentView?.visibility = View.GONE
                        options?.visibility = View.GONE
                        toogle = false
                    } else {
                        transparentView?.visibility = View.VISIBLE
                        options?.visibility = View.VISIBLE
                        fabAction?.startAnimation(fab_forward)
                        toogle = true
                    }
                }
                initData()
                // The button is hidden as soon as the load starts. After this only
                // DetailsTask.onPostExecute shows it again, for a response without an error, and
                // SetDetails then hides it again for URLs, so it stays visible only on interface
                // pages loaded by DetailsTask.
                fabAction?.hide()
            }
        }
        return parentView
    }


    /**
     * Sets the custom action bar title from the type: the URL-details title for the urls type and
     * the interface-details title for any other type.
     */
    private fun initActionBar(type: String?) {
        var title = ""
        if (type.equals(getString(R.string.urls), true)) {
            title = getString(R.string.action_bar_url_details)
        } else {
            title = getString(R.string.action_bar_inf_details)
        }
        // A null tag or one of these three tags means the host is a SliderBaseActivity, whose
        // drawer is hidden; any other tag means a StartRunActivity. If the cast to
        // SliderBaseActivity fails, the catch tries StartRunActivity with a cast that yields null
        // on a mismatch.
        if (fragment != null && !fragment.equals("InterfaceAd", true) && !fragment.equals("MonitorListAd", true) && !fragment.equals("from_alarm_detail_page", true)) {
            actionBar = (activity as StartRunActivity).supportActionBar
        } else {

            try {
                actionBar = (activity as SliderBaseActivity).supportActionBar
                (activity as SliderBaseActivity).hideDrawer()
            } catch (e: Exception) {
                e.printStackTrace()
                if (e.toString().contains("ClassCastException")) {
                    actionBar = (activity as? StartRunActivity)?.supportActionBar

                }
            }
        }

        // If no action bar was found the bar is left unchanged.
        // setDisplayOptions(DISPLAY_SHOW_CUSTOM) replaces all display flags, so the title flag is
        // turned back on after the custom view is set.
        if (actionBar != null) {
            actionBar!!.show()
            actionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            atitle = action!!.findViewById(R.id.title)
            atitle!!.gravity = Gravity.START
            atitle!!.text = title
            actionBar?.setIcon(null)
            actionBar!!.setCustomView(action, actionBarParams)
            actionBar!!.setDisplayShowTitleEnabled(true)
        }
    }

    /**
     * Chooses and starts one load for the current item. Outside OPMCentral every load goes through
     * DetailsTask. In OPMCentral loads go through fetchProbeDetails, except an interface with no
     * list data whose isProbeSelected is neither "true" nor "false". It is called from
     * onCreateView, onRefresh, onRetry and after a manage action, so it recomputes the names on
     * each call.
     */
    internal fun initData() {
        // Delayed retries can run after the fragment is detached; returning here keeps getString
        // and the arguments from being used without a host.
        if (!isAdded) return
        // When offline, the no-network state replaces loading and no request is made.
        if (!opmUtil.checkNetworkConnection()) {
            detail_layout!!.visibility = View.VISIBLE

            showNoNetwork()
            return

        }
        if (liststring == null && (urlString == null || urlString == "")) {
            showEmptyView()

            return
        }
        // The list is parsed again on each call so that urlString always matches listposition.
        if (liststring != null) {
            try {
                listArray = JSONArray(liststring)
                urlString = listArray!!.optJSONObject(listposition).toString()

            } catch (e: JSONException) {
            }

        }

        val arguments = arguments
        // A search caller that passed no type leaves type null; nothing is loaded and the loading
        // view stays up.
        if ((arguments == null ) || type == null )
            return
        // These locals shadow the name field; this.name below refers to the field set in
        // onCreateView.
        var name = ""
        var objectname = ""

        if (type.equals(getString(R.string.urls), true)) {
            if (!product_context.equals("OPMCentral",true)) {

                // With From_Fragment 2 the device-name argument is both the lookup key and the
                // title.
                if (arguments.getInt(resources.getString(R.string.From_Fragment)) == 2) {
                    val deviceName = arguments.getString(resources.getString(R.string.key_dev_devicename))
                    OPMUtil.executeAsyncTask(DetailsTask(deviceName, type!!))
                    displayname = arguments.getString(resources.getString(R.string.key_dev_devicename))

                } else if (type.equals(getString(R.string.urls), true)) {
                    try {
                        urlObject = JSONObject(urlString)
                        // Payloads name the same values differently, so each read prefers one key
                        // and falls back to another: "urlName" then "DISPLAYNAME", and "name" then
                        // "NAME".
                        objectname = if(urlObject!!.has("urlName")){
                            urlObject!!.optString("urlName")
                        }else{
                            urlObject!!.optString("DISPLAYNAME")
                        }
                        displayname = objectname
                        // Rounds to one decimal: availPercentage 99.94 gives round(999.4) = 999,
                        // then 99.9 and "99.9%". A missing value reads as NaN, which Math.round
                        // turns into 0, giving "0.0%".
                        percentage = (java.lang.Double.valueOf(Math.round(urlObject!!.optDouble("availPercentage") * 10.0) / 10.0).toString()) + "%"
                        name = if(urlObject!!.has("name")){
                            urlObject!!.optString("name")
                        }else{
                            urlObject!!.optString("NAME")
                        }
                        OPMUtil.executeAsyncTask(DetailsTask(name, type!!))
                    } catch (ignored: JSONException) {
                    }
                }
            } else {

                // In OPMCentral, a name field read as empty makes the title come from the item's
                // "NAME"; a null or non-empty name becomes the title directly. A search caller's
                // url_Name argument then overrides both.
                if(this.name != null && this.name!!.length ==0){
                    urlObject = JSONObject(urlString)
                    displayname = urlObject!!.optString("NAME")
                }
                else{

                    displayname = this.name
                }

                if(fragment.equals("search",true))
                {
                    displayname = arguments.getString("url_Name")
                }


                    try {
                        // With a probe selected the lookup is skipped and mode 3 is requested with
                        // the title; otherwise mode 1 looks up the probe first and continues from
                        // its response.
                        if (Objects.equals(OPMDelegate.dINSTANCE.isProbeSelected, "true")) {
                            fetchProbeDetails(displayname, 3)

                        } else {
                            fetchProbeDetails(displayname, 1)
                        }
                    } catch (e: MalformedURLException) {
                    }

            }
        } else {

            if (!product_context.equals("OPMCentral",true)) {
                if (arguments.getInt(resources.getString(R.string.From_Fragment)) == 2) {
                    // interface_name, which the manage and suppress calls send, takes the title
                    // here, and the same text is the lookup key.
                    interface_name = displayname
                    OPMUtil.executeAsyncTask(DetailsTask(displayname, type!!))
                } else {
                    try {
                        urlObject = JSONObject(urlString)
                        interface_name = urlObject!!.optString("interfaceName")

                        // Items carrying "groupType" use their "displayname" and "name" keys and
                        // return early, so the status check and the name steps below do not run
                        // for them.
                        if (urlObject!!.has("groupType")) {
                            displayname = urlObject!!.optString("displayname")
                            name = urlObject!!.optString("name")
                            OPMUtil.executeAsyncTask(DetailsTask(name, type!!))
                            return

                        } else {
                            // Prefers "interfaceDisplayName" for the title and falls back to
                            // "Name".
                            objectname = if(urlObject!!.has("interfaceDisplayName")){
                                urlObject!!.optString("interfaceDisplayName")
                            }else{
                                urlObject!!.optString("Name")
                            }
                            displayname = objectname
                            // This test is case-sensitive, so only the exact tag "Search" reads
                            // the status here. Status 7 sets managed true with the Manage label,
                            // and any other status sets managed false with the Unmanage label;
                            // SetDetails may later overwrite both from "intfmanaged".
                            if(fragment.equals("Search",false)) {
                                if(urlObject!!.optInt("status") == 7){
                                    managed = true
                                    floating_manage_option!!.text = context?.resources?.getString(R.string.device_detail_manage)

                                }
                                else{
                                    managed = false
                                    floating_manage_option!!.text = context?.resources?.getString(R.string.device_detail_unmanage)
                                }

                            }
                            name = if(urlObject!!.has("interfaceName")){
                                urlObject!!.optString("interfaceName")
                            }else{
                                urlObject!!.optString("inferfaceName")
                            }

                        }

                        // Interface name, falling back to "name" when blank
                        name = if (urlObject!!.has("interfaceName")) {
                            urlObject?.optString("interfaceName")?.takeIf { it.isNotBlank() } ?: urlObject?.optString("name") ?: ""
                        } else {
                            urlObject?.optString("inferfaceName")?.takeIf { it.isNotBlank() } ?: urlObject?.optString("name") ?: ""
                        }
                        OPMUtil.executeAsyncTask(DetailsTask(name, type!!))
                        return
                    } catch (ignored: JSONException) {
                    }

                }
            } else {
                // In OPMCentral, an interface from a list is looked up by the list item's
                // "interfaceName", and the probe choice picks either mode 3 directly or mode 1
                // with a lookup first. Without list data the title is used as the lookup key
                // instead.
                try {
                    val isProbeSelected = OPMDelegate.dINSTANCE.isProbeSelected
                    if (Objects.equals(isProbeSelected, "true")) {
                        if (listArray != null) {
                            fetchProbeDetails(listArray!!.optJSONObject(listposition).optString("interfaceName"),3)
                        } else {
                            if(product_context.equals("OPMCentral",true) && Objects.equals(isProbeSelected, "true")){
                                fetchProbeDetails(displayname, 3)

                            }else {
                                OPMUtil.executeAsyncTask(DetailsTask(displayname, type!!))
                            }
                        }
                        return

                    } else {
                        if (listArray != null) {
                            fetchProbeDetails(listArray!!.optJSONObject(listposition).optString("interfaceName"),1)
                        } else {if(product_context.equals("OPMCentral",true) && Objects.equals(isProbeSelected, "false")){
                            fetchProbeDetails(displayname, 1)

                        }else {
                            OPMUtil.executeAsyncTask(DetailsTask(displayname, type!!))
                        }

                    }
                    }
                    return
                } catch (e: MalformedURLException) {
                }

            }


        }

    }

    /**
     * The mode selects the request. 1 looks up the probe for the device on the central server, and
     * its response fills prbkey and prburl, then chains to 2 for URLs or 3 for interfaces. 2 and 3
     * fetch the summary that SetDetails renders. Builds from 126132 up build every request on the
     * central host; older builds resolve 2 and 3 against prburl.
     */
    @Throws(MalformedURLException::class)
    private fun fetchProbeDetails(devicename: String?, mode: Int) {
        // A detached fragment requests nothing.
        if (context == null) return
        val isprobeselected = OPMDelegate.dINSTANCE.isProbeSelected
        // The build number is read again here, with empty text becoming "0". If the read yields
        // null, no request is made and the loading view stays up.
        val buildnumber = OPMDelegate.dINSTANCE.readEncryptedValue("build_no","")?.ifEmpty { "0" }

        if(buildnumber != null){
            // Any mode other than 1 or 2 builds the interface summary request. On builds from
            // 126132 up it takes prbkey, the device name and the API key, in that order.
            val url = when (mode) {
                // Mode 1 picks the lookup path by build: getProbeDeviceDetails from 126132 up and
                // below 125201, and getProbeDeviceDetails_latest in between. Build 125500 uses the
                // latest form; 126200 and 120000 use the plain one. The path is filled with the
                // API key and the device name and placed on the logged-in protocol, host and port.
                1 -> String.format(if(Integer.parseInt(buildnumber) >= 126132) OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails) else if(Integer.parseInt(buildnumber) >= 125201) OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails_latest) else OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails), LoginUtil.INSTANCE.apikey, devicename).let { path ->
                    URL( LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName, LoginUtil.INSTANCE.port, path)
                }
                // From build 126132 up, mode 2 fills the summary path with the device name and the
                // API key on the logged-in host. Older builds fill it with prbkey and the device
                // name and resolve it against prburl. In both cases, with a probe selected, the
                // text "eeProbeID=null" is removed from the path.
                2 ->  if(Integer.parseInt(buildnumber) >= 126132) String.format(OPMDelegate.dINSTANCE.getString(R.string.probe_url_summary_12632), devicename, LoginUtil.INSTANCE.apikey).let { path ->
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName, LoginUtil.INSTANCE.port, if (isprobeselected == "true") path.replace("eeProbeID=null","") else path)
                } else URL(URL(prburl), String.format(OPMDelegate.dINSTANCE.getString(R.string.probe_url_summary), prbkey,devicename).let { path ->
                    if (isprobeselected == "true") path.replace("eeProbeID=null","") else path
                })

                else -> if(Integer.parseInt(buildnumber) >= 126132) String.format(OPMDelegate.dINSTANCE.getString(R.string.probe_interface_summary_12632), prbkey,devicename, LoginUtil.INSTANCE.apikey).let { path ->
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName, LoginUtil.INSTANCE.port, if (isprobeselected == "true") path.replace("eeProbeID=null","") else path)
                } else URL(URL(prburl), String.format(OPMDelegate.dINSTANCE.getString(R.string.probe_interface_summary), prbkey, devicename).let { path ->
                    if (isprobeselected == "true") path.replace("eeProbeID=null","") else path
                })
            }

            val service = APIHelper.service

            // Retrofit delivers these callbacks on the main thread, where the view updates below
            // must run. isAdded is checked first because the response can arrive after the
            // fragment has left.
            service.getWithUrl(url.toString()).enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {

                    if (!isAdded)
                        return
                    if (response.isSuccessful) {

                        try {
                            // Summary responses (modes 2 and 3): a null or empty body shows NoData
                            // with a retry tap, and a body containing the lowercase text "error"
                            // anywhere shows the no-network state. Any other body goes to
                            // SetDetails.
                            if (mode != 1) {
                                val result = response.body()

                                if (result == null) {
                                    val noData = emptyView!!.findViewById<TextView>(R.id.emptyMessage)
                                    noData.setText(R.string.NoData)
                                    emptyView!!.findViewById<TextView>(R.id.content).setText(R.string.Refresh)
                                    emptyView!!.visibility = View.VISIBLE
                                    loadingView!!.visibility = View.GONE
                                    emptyView!!.setOnClickListener { onRetry() }
                                    return
                                } else if (result.isEmpty()) {
                                    val noData = emptyView!!.findViewById<TextView>(R.id.emptyMessage)
                                    noData.setText(R.string.NoData)
                                    emptyView!!.findViewById<TextView>(R.id.content).setText(R.string.Refresh)
                                    emptyView!!.visibility = View.VISIBLE
                                    loadingView!!.visibility = View.GONE
                                    emptyView!!.setOnClickListener { onRetry() }
                                    return
                                } else if (result.contains("error", false)) {
                                    showNoNetwork()
                                    return

                                }

                                SetDetails(result)
                            } else {
                                // The lookup response must carry "probeApiKey" or "probeID". From
                                // build 126132 up prbkey takes "probeID", older builds take
                                // "probeApiKey", and prburl takes "ProbeURL". The follow-up is
                                // mode 2 for URLs and mode 3 otherwise, so a URL on build 126200
                                // stores its probeID and then requests the URL summary.
                                val responseObject = JSONObject(response.body())

                                if (responseObject.has("probeApiKey") || responseObject.has("probeID")) {
                                    prbkey = if(Integer.parseInt(buildnumber) >= 126132 ) responseObject.optString("probeID") else responseObject.optString("probeApiKey")
                                    prburl = responseObject.optString("ProbeURL")
                                    if (type.equals(getString(R.string.urls), true)) {
                                        fetchProbeDetails(devicename, 2)

                                    } else {
                                        fetchProbeDetails(devicename, 3)
                                    }

                                } else {
                                    // A lookup response with neither key ends the load with the
                                    // empty state and a failure dialog.
                                    loadingView!!.visibility = View.GONE
                                    showEmptyView()
                                    uiUtil.showDialog(activity, "Failed ", "Failed to fetch Device details from the probe server.")

                                }
                            }
                        } catch (ignored: JSONException) {
                            // An unparseable lookup body ends in the empty state. A
                            // MalformedURLException from the chained request is dropped.
                            showEmptyView()
                        } catch (e: MalformedURLException) {

                        }
                    } else {
                        // A status outside the 2xx range shows the empty state.
                        showEmptyView()
                    }

                }

                override fun onFailure(call: Call<String?>, throwable: Throwable) {
                    // Transport failures, such as no connection or a timeout, show the no-network
                    // state with a retry tap.
                    if (isAdded)
                        showNoNetwork()
                }

            })
        }
    }


    /**
     * Pull-to-refresh stops the spinner at once, hides the empty and loading views and reloads
     * through initData; the current details stay on screen until the new response replaces them.
     * When offline it shows the no-network state instead.
     */
    override fun onRefresh() {
        if(general_details_refresh_layout == null)
            return

        isPullDown = true
        if (opmUtil.checkNetworkConnection()) {
            general_details_refresh_layout!!.setRefreshing(false)
            emptyView!!.visibility = View.GONE
            loadingView!!.visibility = View.GONE
            initData()
        }else {

            general_details_refresh_layout!!.setRefreshing(false)

            showNoNetwork()
        }
    }

    /**
     * Pull-up is never offered on this page.
     */
    override fun onPullUpAction(): Boolean {
        return false
    }

    /**
     * Returns true while the scroll view can still scroll up (direction -1), that is, whenever it
     * is not at its top.
     */
    override fun onPullDownAction(): Boolean {

        return general_details_scrollView!!.canScrollVertically(-1)

    }

    /**
     * Handles the two menu actions. Each first checks for an active network, then shows a progress
     * bar in place of the option and makes the window ignore touches until its coroutine finishes,
     * so the action cannot start twice.
     */
    override fun onClick(view: View) {
        // Collects the error text that is attached to failure analytics events.
        val result: HashMap<String, String> = HashMap()

        if(view.id == R.id.action_Manage || view.id == R.id.manage_layout) {
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork == null) {
                Toast.makeText(context, getString(R.string.tools_noNetwork), Toast.LENGTH_SHORT).show()
                return
            }
            try {

                // The click event records which action is requested, taken from managed before the
                // call.
                if (managed) {
                    AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Manage_Interface_Clicked)
                } else {

                    AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_UnManage_Interface_Clicked)
                }

                val manage_progressbar: ProgressBar? = parentView?.findViewById(R.id.manage_progress)
                manage_progressbar?.visibility = View.VISIBLE
                floating_manage_option?.visibility = View.GONE
                this@GeneralDetailsFragment.activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )

                lifecycleScope.launch {
                    try {

                        var interfcae_data: String? = null
                        // With no interface_name nothing is sent. The parsed object stays null and
                        // the flow drops to the last branch, which only closes the menu.
                        interface_name?.let {
                            interfcae_data = APIHelper.service.interface_manage(APIHelper.apiKey, it, managed, "INTERFACE", true)
                        }
                        val jsonpObject = interfcae_data?.let { JSONObject(it) }
                        // The reply is matched on its message text. Exactly "Interface is being
                        // managed." means the interface is now managed, so Unmanage is offered
                        // next and managed becomes false; text containing "unmanaged successfully"
                        // does the reverse.
                        if (jsonpObject != null && jsonpObject.has("result") && jsonpObject.optJSONObject("result")?.optString("message")
                                .equals("Interface is being managed.", false)) {
                            uiUtil.showDialog(activity, "Interface", jsonpObject.optJSONObject("result")?.optString("message"))
                            floating_manage_option!!.text = context?.resources?.getString(R.string.device_detail_unmanage)
                            managed = false
                            AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Manage_Interface_Success)
                            hidefloating()
                        } else if (jsonpObject != null && jsonpObject.has("result") && jsonpObject.optJSONObject("result")?.optString("message").toString().contains("unmanaged successfully")) {
                            floating_manage_option!!.text = context?.resources?.getString(R.string.device_detail_manage)
                            uiUtil.showDialog(activity, "Interface", jsonpObject.optJSONObject("result")?.optString("message"))
                            managed = true
                            AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_UnManage_Interface_Success)
                            hidefloating()
                        } else {
                            // The message of an "error" object is shown, and a message mentioning
                            // "disabled" is not logged as a failure event.
                            if (jsonpObject != null && jsonpObject.has("error")) {
                                val errorObject = jsonpObject.optJSONObject("error")
                                val message = errorObject?.optString("message")
                                uiUtil.showDialog(activity, "Interface", message)
                                if (message == null || !message.contains("disabled")) {
                                    if (managed) AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Manage_Interface_Failed)
                                    else AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_UnManage_Interface_Failed)
                                }
                            }
                            hidefloating()
                        }
                        // Half a second later the details are reloaded so the page shows the new
                        // state. The Handler is created on the coroutine's main thread and posts
                        // to it.
                        Handler().postDelayed({
                            initData()
                        }, 500)
                    } catch (e: Exception) {
                        // Any exception, including a JSON parse failure, shows a dialog titled
                        // with the option's current label and logs a failure event carrying the
                        // message.
                        uiUtil.showDialog(activity, "Interface " + floating_manage_option?.text + " Failed", e.message)
                        result["Interface Detail Page"] = e.message.toString()
                        if (managed)
                            AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Manage_Interface_Failed, result.asJson())
                        else
                            AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_UnManage_Interface_Failed, result.asJson())

                    }
                    // These lines run after success and failure alike: they restore the option and
                    // let the window accept touches again.
                    manage_progressbar?.visibility = View.GONE
                    floating_manage_option?.visibility = View.VISIBLE
                    this@GeneralDetailsFragment.activity?.window?.clearFlags(
                        WindowManager.LayoutParams
                            .FLAG_NOT_TOUCHABLE
                    )


                }
            } catch (ignored: Exception) {
            }
        }else if (view.id == R.id.action_suppress || view.id == R.id.suppress_layout){
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork == null) {
                Toast.makeText(context, getString(R.string.tools_noNetwork), Toast.LENGTH_SHORT).show()
                return
            }
            val progress: ProgressBar? = parentView?.findViewById(R.id.suppress_progress)
            progress?.visibility = View.VISIBLE

            floating_alarm_suppress?.visibility = View.GONE
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )

            // Request errors are kept in exception rather than thrown, so the failure dialog and
            // event below share one path.
            lifecycleScope.launch {
                var exception: Exception? = null
                var responseObject:JSONObject?= null
                try {
                    var string:String? = null
                    interface_name?.let {
                        string = APIHelper.service.get_suppress(APIHelper.apiKey,it)
                    }
                    string?.let {
                        responseObject = JSONObject(it)
                    }
                } catch (e: Exception) {
                    exception = e
                }
                if(exception == null){
                    try {
                        // The fetched settings decide which window opens. "timeProps" with
                        // "suppressInterval" opens it with the fetched interval and
                        // SuppressIntervalWithTimeListener, and "timeProps" without
                        // "suppressInterval" opens nothing. No "timeProps", or no response at all,
                        // opens it with the last timeinterval and SuppressIntervalListener.
                        if(responseObject != null && responseObject!!.has("timeProps")){
                            if(responseObject!!.has("suppressInterval")){
                                timeinterval = responseObject!!.optString("suppressInterval")
                                SuppressAlarmIntervalWindow(context, parentView, timeinterval, responseObject, SuppressIntervalWithTimeListener(progress, this@GeneralDetailsFragment, result), 2)
                            }
                        }else{
                            SuppressAlarmIntervalWindow(context, parentView, timeinterval, responseObject, SuppressIntervalListener(progress, this@GeneralDetailsFragment, result), 2)
                        }

                    }catch (e: Exception){
                        uiUtil.showDialog(activity, "Suppress Action Failed", e.message)
                        result["DeviceDetail Page"] = e.message.toString()
                        AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed, result.asJson())
                    }
                }else{
                    uiUtil.showDialog(activity, "Suppress Action Failed", exception.message)
                    result["DeviceDetail Page"] = exception.message.toString()
                    AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed, result.asJson())
                }

                // Progress and touch are restored as soon as the window opens; the chosen listener
                // shows the same progress bar again when the user confirms.
                progress?.visibility = View.GONE
                floating_alarm_suppress?.visibility = View.VISIBLE
                activity?.window?.clearFlags(
                    WindowManager.LayoutParams
                        .FLAG_NOT_TOUCHABLE)
            }

        }
    }

    /**
     * Handles the suppress window's answer when the settings carried "timeProps". The chosen
     * interval goes to post_timeinterval, so timeinterval keeps the fetched value for the next
     * opening.
     */
    private inner class SuppressIntervalWithTimeListener(private val progress: ProgressBar?, private val owner: GeneralDetailsFragment, private val map: HashMap<String, String>) : OnDialogButtonClickListener {

        override fun finished(value: String?, object_: JSONObject?) {
            var exception: Exception? = null
            progress?.visibility = View.VISIBLE
            try {
                // The value "default_value", in any case, keeps the interval offered by the
                // settings object; any other value is sent as chosen.
                post_timeinterval = if(value.equals("default_value",true)){
                    object_?.optString("suppressInterval")
                }else{
                    value
                }

                // The request runs in the fragment's lifecycle scope. A failure shows its own
                // dialog and event and sets exception so the success message is skipped; the
                // progress bar is hidden in both cases.
                owner.lifecycleScope.launch {
                    var responseObject:JSONObject? = null
                    try {
                        val string = APIHelper.service.suppress_interface(APIHelper.apiKey,interface_name.toString(),post_timeinterval)
                        string?.let {
                            responseObject = JSONObject(string)
                        }
                    }catch (e: Exception){
                        exception= e
                        owner.uiUtil.showDialog(owner.activity, "Suppress Action Failed", e.message)
                        map["DeviceDetail Page"] = e.message.toString()
                        AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed, map.asJson())

                    }
                    if(exception == null){
                        // An interval containing "-1" is reported as indefinite. Otherwise the
                        // minutes shown come from the response's "suppressInterval", not from the
                        // value sent.
                        if(post_timeinterval?.contains("-1") == true){
                            owner.uiUtil.showDialog(owner.activity, "Interface", "Interface is suppressed indefinitely")
                        }else{
                            owner.uiUtil.showDialog(owner.activity, "Interface", "Interface is suppressed for the next "+ responseObject?.optString("suppressInterval")+" minutes.")
                        }


                        AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Success)
                    }

                    progress?.visibility = View.GONE

                }


            } catch (e: Exception) {
                // This catch covers only the synchronous part; errors inside the coroutine are
                // handled there.
                owner.uiUtil.showDialog(owner.activity, "Suppress Action Failed", e.message)
                AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed)
            }

        }

    }

    /**
     * Same flow as SuppressIntervalWithTimeListener, used when the settings had no "timeProps". It
     * writes the choice to timeinterval, so the next window opened without "timeProps" starts from
     * the last interval sent.
     */
    private inner class SuppressIntervalListener(private val progress: ProgressBar?, private val owner: GeneralDetailsFragment, private val map: HashMap<String, String>) : OnDialogButtonClickListener {

        override fun finished(value: String?, object_: JSONObject?) {
            var exception: Exception? = null
            progress?.visibility = View.VISIBLE
            try {
                timeinterval = if(value.equals("default_value",true)){
                    object_?.optString("suppressInterval")
                }else{
                    value
                }

                owner.lifecycleScope.launch {
                    var responseObject:JSONObject? = null
                    try {
                        val string = APIHelper.service.suppress_interface(APIHelper.apiKey,interface_name.toString(),timeinterval)
                        string?.let {
                            responseObject = JSONObject(string)
                        }
                    }catch (e: Exception){
                        exception= e
                        owner.uiUtil.showDialog(owner.activity, "Suppress Action Failed", e.message)
                        map["DeviceDetail Page"] = e.message.toString()
                        AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed, map.asJson())

                    }
                    if(exception == null){
                        // Read the same way as in the timed listener: "-1" in the sent interval
                        // means indefinite, and otherwise the count comes from the response.
                        if(timeinterval?.contains("-1") == true){
                            owner.uiUtil.showDialog(owner.activity, "Interface", "Interface is suppressed indefinitely")
                        }else{
                            owner.uiUtil.showDialog(owner.activity, "Interface", "Interface is suppressed for the next "+ responseObject?.optString("suppressInterval") +" minutes.")
                        }


                        AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Success)

                    }

                    progress?.visibility = View.GONE

                }


            } catch (e: Exception) {
                owner.uiUtil.showDialog(owner.activity, "Suppress Action Failed", e.message)
                AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed)
            }

        }

    }

    /**
     * Closes the menu and the overlay and resets toogle. It runs after a manage reply so the menu
     * does not stay open over the result dialog.
     */
    internal fun hidefloating() {

        options?.visibility = View.GONE
        transparentView?.visibility = View.GONE
        toogle = false
        fabAction?.startAnimation(fab_backward)
    }


    /**
     * Renders one summary response. It first settles the title. For URLs it then reads the
     * "details" object into six rows, an availability ring and a response-time text. For
     * interfaces it reads eleven rows, an availability ring or transmit text, and a
     * receive-utilisation ring or text. A JSON parse error replaces the page with the empty state.
     */
    @SuppressLint("SetTextI18n")
    private fun SetDetails(result: String?) {
        if (result == null) return

        emptyView!!.visibility = View.GONE
        loadingView!!.visibility = View.GONE
        general_details_scrollView!!.visibility = View.VISIBLE
        // URL titles are resolved in order: the list item's "urlName", then the search caller's
        // displayName argument, then the alarm page item's "displayName", and finally
        // "DISPLAYNAME" when the result is still empty.
        if (type.equals(getString(R.string.urls), true)) {
            fabAction?.hide()
            // The URL branch reads names from listArray, so it needs the list data to have been parsed.
            displayname = listArray!!.optJSONObject(listposition).optString("urlName")
            if(fragment.equals("search",true)){
                val arguments = arguments
                if(arguments!=null){
                    displayname = arguments.getString("displayName")
                }

            }
            if(fragment.equals("from_alarm_detail_page",true)){
                displayname = listArray!!.optJSONObject(listposition).optString("displayName")
            }
            if (displayname.equals("", false))
                displayname = listArray!!.optJSONObject(listposition).optString("DISPLAYNAME")
        } else {
            // For interfaces the list item supplies the title when a list exists; otherwise the
            // title set by initData stays.
            if (listArray != null) {
                displayname = if(listArray!!.optJSONObject(listposition).has("interfaceDisplayName")){
                    listArray!!.optJSONObject(listposition).optString("interfaceDisplayName")
                } else {
                    listArray!!.optJSONObject(listposition).optString("Name")
                }
            }
        }

        // Width and height both come from dial_pie_width, so every chart and fallback text sits in
        // the same square, centred by the shared params.
        val width = requireContext().resources.getDimension(R.dimen.dial_pie_width).toInt()
        val height = requireContext().resources.getDimension(R.dimen.dial_pie_width).toInt()
        var object_: JSONObject?
        val statusColor: View = parentView!!.findViewById<View>(R.id.status_color) as View
        val onelabel: TextView = parentView!!.findViewById<View>(R.id.onelabel) as TextView
        val twolabel: TextView = parentView!!.findViewById<View>(R.id.twolabel) as TextView
        val threelabel: TextView = parentView!!.findViewById<View>(R.id.threelabel) as TextView
        val fourlabel: TextView = parentView!!.findViewById<View>(R.id.fourlabel) as TextView
        val fivelabel: TextView = parentView!!.findViewById<View>(R.id.fivelabel) as TextView
        val sixlabel: TextView = parentView!!.findViewById<View>(R.id.sixlabel) as TextView
        val sevenlabel: TextView = parentView!!.findViewById<View>(R.id.sevenlabel) as TextView
        val eightlabel: TextView = parentView!!.findViewById<View>(R.id.eightlabel) as TextView
        val ninelabel: TextView = parentView!!.findViewById<View>(R.id.ninelabel) as TextView
        val tenlabel: TextView = parentView!!.findViewById<View>(R.id.tenlabel) as TextView
        val elevenlabel: TextView = parentView!!.findViewById<View>(R.id.elevenlabel) as TextView
        val onevalue: TextView = parentView!!.findViewById<View>(R.id.one_value) as TextView
        val twovalue: TextView = parentView!!.findViewById<View>(R.id.two_value) as TextView
        val threevalue: TextView = parentView!!.findViewById<View>(R.id.three_value) as TextView
        val fourvalue: TextView = parentView!!.findViewById<View>(R.id.four_value) as TextView
        val fivevalue: TextView = parentView!!.findViewById<View>(R.id.five_value) as TextView
        val sixvalue: TextView = parentView!!.findViewById<View>(R.id.six_value) as TextView
        val sevenvalue: TextView = parentView!!.findViewById<View>(R.id.seven_value) as TextView
        val eightvalue: TextView = parentView!!.findViewById<View>(R.id.eight_value) as TextView
        val ninevalue: TextView = parentView!!.findViewById<View>(R.id.nine_value) as TextView
        val tenvalue: TextView = parentView!!.findViewById<View>(R.id.ten_value) as TextView
        val elevenvalue: TextView = parentView!!.findViewById<View>(R.id.eleven_value) as TextView
        var params:FrameLayout.LayoutParams?

        if (type.equals(getString(R.string.urls), true)) {
            try {
                object_ = JSONObject(result)
                // Only a response with a "details" object is rendered; without one, the rows keep
                // what they showed before.
                if (object_.has("details")) {
                    object_ = object_.optJSONObject("details")
                    if(object_!=null) {
                        val displayname: TextView = parentView!!.findViewById<View>(R.id.display_name) as TextView

                        if (this.displayname != null) {
                            displayname.text = this.displayname
                        }
                        val availabilitypie: FrameLayout = parentView!!.findViewById<View>(R.id.availability_Pie) as FrameLayout

                        onelabel.text = getString(R.string.monitor_name)
                        twolabel.text = getString(R.string.url_adress)
                        threelabel.text = getString(R.string.device_status)
                        fourlabel.text = getString(R.string.match_content)
                        fivelabel.text = getString(R.string.next_poll_at)
                        sixlabel.text  = getString(R.string.last_polled_at)

                        onevalue.text = object_.optString("urlName")
                        twovalue.text = object_.optString("smartUrl")
                        threevalue.text = object_.optString("stringstatus")
                        fourvalue.text = object_.optString("matchContent")
                        fivevalue.text = object_.optString("nextPoll")
                        sixvalue.text = object_.optString("lastPolled")


                        val sevenlayout:LinearLayout = parentView!!.findViewById(R.id.sevenlayout)
                        val eightlayout:LinearLayout = parentView!!.findViewById(R.id.eigthlayout)
                        val ninelayout:LinearLayout = parentView!!.findViewById(R.id.ninelayout)
                        val tenlayout:LinearLayout = parentView!!.findViewById(R.id.tenlayout)
                        val elevenlayout:LinearLayout = parentView!!.findViewById(R.id.elevenlayout)


                        // URL pages use six rows, so rows seven to eleven are hidden.
                        sevenlayout.visibility = View.GONE
                        eightlayout.visibility = View.GONE
                        ninelayout.visibility = View.GONE
                        tenlayout.visibility = View.GONE
                        elevenlayout.visibility =  View.GONE


                        // Availability comes from AvailabilityImagePath.Up as a whole number
                        // clamped to 0..100, and the second slice is the remainder: Up 87 gives
                        // slices 87 and 13, and Up 130 gives 100 and 0.
                        val AvailScale = FloatArray(2)
                        AvailScale[0] = object_.optJSONObject("AvailabilityImagePath")!!.optInt("Up").toFloat()
                        if (AvailScale[0] > 100f) {
                            AvailScale[0] = 100f
                        } else if (AvailScale[0] < 0f) {
                            AvailScale[0] = 0f
                        }
                        AvailScale[1] = 100 - AvailScale[0]

                        // Status "1" to "5" picks colors[0] to colors[4]; anything else, including
                        // a missing status, uses colors[5].
                        val colorcode: Int = when (object_.optString("status")) {
                            "1" -> colors[0]
                            "2" -> colors[1]
                            "3" -> colors[2]
                            "4" -> colors[3]
                            "5" -> colors[4]
                            else -> colors[5]
                        }

                        val ringcolorcode = IntArray(2)
                        // The ring colour falls with availability: 87 uses colors[4], 65 uses
                        // colors[2], 45 uses colors[1], and anything below 40 uses colors[0].
                        ringcolorcode[0] = if (AvailScale[0] >= 80) {
                            colors[4]
                        } else if (AvailScale[0] >= 60) {
                            colors[2]
                        } else if (AvailScale[0] >= 40) {
                            colors[1]
                        } else {
                            colors[0]
                        }
                        ringcolorcode[1] = resources.getColor(R.color.piechart_ring_color)
                        // The centre label keeps one decimal, so 87 becomes "87.0%".
                        percentage = (java.lang.Double.valueOf(Math.round(AvailScale[0] * 10.0) / 10.0).toString()) + "%"

                        val piechart_avail = uiUtil.CreatePieChart2(AvailScale, ringcolorcode, false, percentage, context, 2)
                        statusColor.setBackgroundColor(colorcode)
                        params = FrameLayout.LayoutParams(width, height)
                        params.gravity = Gravity.CENTER
                        piechart_avail.layoutParams = params

                        // Old charts are removed first so that a refresh replaces them instead of
                        // stacking them.
                        availabilitypie.removeAllViews()
                        availabilitypie.addView(piechart_avail)


                        //Response pie
                        val response_pie: FrameLayout = parentView!!.findViewById<View>(R.id.response_pie) as FrameLayout


                        // Numeric response times are shown with " ms", so "120" gives "120 ms". An
                        // empty or non-numeric value fails the parse and shows "NA".
                        val detailvalue = object_.optString("responseTime")
                        var responseTimeText = "NA"
                        try {
                            java.lang.Double.valueOf(detailvalue)
                            responseTimeText = "$detailvalue ms"
                        } catch (e: Exception) {
                        }

                        val text = TextView(context)
                        text.text = responseTimeText
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        text.gravity = Gravity.CENTER
                        text.setTextColor(resources.getColor(R.color.list_primary_text))
                        text.layoutParams = params

                        response_pie.removeAllViews()
                        response_pie.addView(text)
                    }
                }
            } catch (e: JSONException) {

                showEmptyView()

            }

        } else {
            try {
                object_ = JSONObject(result)

                val displayname: TextView = parentView!!.findViewById<View>(R.id.display_name) as TextView
                displayname.text = this.displayname

                val responseText: TextView = parentView!!.findViewById<View>(R.id.responseText) as TextView
                responseText.text = getString(R.string.receive)
                onelabel.text = getString(R.string.admin_status)
                twolabel.text = getString(R.string.operation_status)
                threelabel.text = getString(R.string.ifname)
                fourlabel.text = getString(R.string.device_ip)
                fivelabel.text = getString(R.string.if_alias)
                sixlabel.text = getString(R.string.traffic_counter)
                sevenlabel.text = getString(R.string.device_type)
                eightlabel.text = getString(R.string.index)
                ninelabel.text = getString(R.string.physical_address)
                tenlabel.text = getString(R.string.parent_name)
                elevenlabel.text = getString(R.string.description)


                onevalue.text = object_.optString("adminState")
                twovalue.text = object_.optString("operState")
                threevalue.text = object_.optString("ifName")
                fourvalue.text = object_.optString("IntfIpaddress")

                fivevalue.text = object_.optString("ifAlias")
                sixvalue.text = object_.optString("trafficCounter")

                sevenvalue.text = object_.optString("typeIdDescr")
                eightvalue.text = object_.optString("instance")
                ninevalue.text = object_.optString("ifPhysAddr")
                tenvalue.text = object_.optString("displayName")
                elevenvalue.text = object_.optString("desc")


                //Availability pie
                val availabilitypie: FrameLayout = parentView!!.findViewById<View>(R.id.availability_Pie) as FrameLayout
                availabilitypie.removeAllViews()

                params = FrameLayout.LayoutParams(width, height)
                // When "intfmanaged" is present it sets the next manage action: "true" offers
                // Unmanage and sets managed false, and any other value offers Manage. Without the
                // key the earlier state stays.
                if(object_.has("intfmanaged")){
                     if(object_.optString("intfmanaged") == "true"){
                         managed = false
                         floating_manage_option!!.text = context?.resources?.getString(R.string.device_detail_unmanage)
                     }
                    else{
                         managed = true
                         floating_manage_option!!.text = context?.resources?.getString(R.string.device_detail_manage)
                     }

                 }

                params.gravity = Gravity.CENTER

                val status = object_.optString("status")

                statusColor.setBackgroundColor(
                    when (status) {
                        "1" -> colors[0]
                        "2" -> colors[1]
                        "3" -> colors[2]
                        "4" -> colors[3]
                        "5" -> colors[4]
                        else -> colors[5]
                    }
                )


                // flag turns false when the availability ring cannot be built, for example when
                // "availability" or its "Up" value is missing; the "txUtil" text is then shown in
                // its place.
                var flag = true

                try {
                    val AvailScale = FloatArray(2)

                    AvailScale[0] = object_.optJSONObject("availability")!!.getInt("Up").toFloat()
                    if (AvailScale[0] > 100f) {
                        AvailScale[0] = 100f
                    } else if (AvailScale[0] < 0f) {
                        AvailScale[0] = 0f
                    }
                    AvailScale[1] = 100 - AvailScale[0]

                    val ringcolorcode = IntArray(2)
                    ringcolorcode[0] = if (AvailScale[0] >= 80) {
                        colors[4]
                    } else if (AvailScale[0] >= 60) {
                        colors[2]
                    } else if (AvailScale[0] >= 40) {
                        colors[1]
                    } else {
                        colors[0]
                    }
                    ringcolorcode[1] = resources.getColor(R.color.piechart_ring_color)
                    percentage = (java.lang.Double.valueOf(Math.round(AvailScale[0] * 10.0) / 10.0).toString()) + "%"
                    statusColor.setBackgroundColor(
                        when (object_.optString("status")) {
                            "1" -> colors[0]
                            "2" -> colors[1]
                            "3" -> colors[2]
                            "4" -> colors[3]
                            "5" -> colors[4]
                            else -> colors[5]
                        }
                    )

                    val piechart_Intf_avail = uiUtil.CreatePieChart2(AvailScale, ringcolorcode, false, percentage, context, 2)

                    piechart_Intf_avail.layoutParams = params
                    availabilitypie.addView(piechart_Intf_avail)


                } catch (e: Exception) {
                    flag = false

                }

                if (!flag) {
                    val txUtilTextView = TextView(context)
                    txUtilTextView.text = object_.optString("txUtil")
                    txUtilTextView.gravity = Gravity.CENTER
                    txUtilTextView.layoutParams = params

                    availabilitypie.addView(txUtilTextView)

                }


                //Response pie
                val response_pie: FrameLayout = parentView!!.findViewById<View>(R.id.response_pie) as FrameLayout
                response_pie.removeAllViews()

                // Receive utilisation is parsed from the "rxUtil" text. A value that is not a
                // number, including an empty one, throws, and the raw text is shown instead of a
                // ring.
                try {
                    val rxUtilnumber = object_.optString("rxUtil").toFloat()
                    val gagevalues = FloatArray(2)
                    val GageColor = IntArray(2)
                    gagevalues[0] = rxUtilnumber
                    if (rxUtilnumber > 100f) {
                        gagevalues[0] = 100f
                    } else if (rxUtilnumber < 0f) {
                        gagevalues[0] = 0f
                    }

                    // The gauge colours run opposite to availability: 85 uses colors[0], 65 uses
                    // colors[1], 45 uses colors[2] and lower values use colors[4], so a busy link
                    // gets the colour that availability gives its lowest band.
                    gagevalues[1] = 100 - gagevalues[0]
                    //colors
                    GageColor[0] = if (gagevalues[0] >= 80) {
                        colors[0]
                    } else if (gagevalues[0] >= 60) {
                        colors[1]
                    } else if (gagevalues[0] >= 40) {
                        colors[2]
                    } else {
                        colors[4]
                    }
                    GageColor[1] = resources.getColor(R.color.piechart_ring_color)
                    // The label comes from conversion: a whole number with a space before %,
                    // unlike the one-decimal availability label. It uses the unclamped value, so
                    // 130 shows "130 %" over a full ring.
                    percentage = conversion(rxUtilnumber)
                    val piechart2 = uiUtil.CreatePieChart2(gagevalues, GageColor, false, percentage, context, 2)
                    piechart2.layoutParams = params
                    response_pie.addView(piechart2)


                } catch (e: Exception) {

                    val text = TextView(context)
                    text.text = object_.optString("rxUtil")
                    text.gravity = Gravity.CENTER
                    text.layoutParams = params

                    response_pie.addView(text)
                }

            } catch (e: JSONException) {


                showEmptyView()

            }

        }
    }

    /**
     * Rounds to a whole percent, going up only when the fraction is above 0.5: 72.6 gives "73 %"
     * and 72.5 gives "72 %". Negative inputs are truncated toward zero first, so -0.3 gives "0 %".
     * The result is also stored in percentage.
     */
    private fun conversion(receive: Float): String {
        val percentage: String
        val wholePercent = receive.toInt()
        if ((receive - wholePercent) > 0.5)
            percentage = "${wholePercent+1} %"
        else
            percentage = "$wholePercent %"

        this.percentage = percentage
        return percentage
    }


    /**
     * Shows the no-data message in the list sub-text colour, makes the empty view a retry target
     * and hides the loading view. It looks emptyView up again from parentView before using it.
     */
    private fun showEmptyView() {

        emptyView = parentView!!.findViewById(R.id.emptyView)
        val noData = emptyView?.findViewById<View>(R.id.emptyMessage) as TextView
        noData.text = getString(R.string.no_data_found)
        noData.setTextColor(resources.getColor(R.color.list_item_sub))
        emptyView?.visibility = View.VISIBLE
        emptyView?.setOnClickListener { onRetry() }
        loadingView!!.visibility = View.GONE

    }

    /**
     * Shows the same empty view with the no-network message and a Refresh caption; tapping it
     * retries.
     */
    private fun showNoNetwork() {

        val noData: TextView

        emptyView!!.visibility = View.VISIBLE
        loadingView!!.visibility = View.GONE
        noData = emptyView!!.findViewById(R.id.emptyMessage)
        emptyView!!.findViewById<TextView>(R.id.content).setText(R.string.Refresh)
        noData.setText(R.string.no_network)
        emptyView!!.setOnClickListener { onRetry() }
    }

    /**
     * Switches back to the loading view and reruns initData after 500 ms; initData returns early
     * if the fragment has been detached by then.
     */
    private fun onRetry() {
        emptyView!!.visibility = View.GONE
        loadingView!!.visibility = View.VISIBLE
        Handler().postDelayed({
            initData()
        }, 500)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Loads details through OPMUtil off the main thread. URL types call getUrlDetails with the
     * param and the build number, the literal "Interfaces" calls getInterfaceDetails, and any
     * other type yields null. Its type parameter shadows the fragment's field. onPostExecute turns
     * the outcome into an error state, a no-data state or a rendered page.
     */
    private inner class DetailsTask constructor(var param: String?, var type: String) : AsyncTask<Void, Void, String>() {
        var exception: ResponseFailureException? = null
        var weakReference:WeakReference<Fragment>? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The reference is taken before the background work starts and is checked in
            // onPostExecute, which, together with isAdded, drops results for a fragment that has
            // gone.
            weakReference =  WeakReference(this@GeneralDetailsFragment)
        }

        override fun doInBackground(vararg params: Void): String? {
            try {
                val content: Int
                val context: Context
                return if (type.equals(getString(R.string.urls), true)) {
                    if (type.equals(getString(R.string.urls), true)) {
                        context = OPMDelegate.dINSTANCE.applicationContext
                        val build_no = LoginHelper.readEncryptedValue(context, "build_no", "")
                        // An empty stored build number counts as 0.
                        content = if ((!build_no.isEmpty())) Integer.parseInt(build_no) else 0
                        opmUtil.getUrlDetails(param, content)
                    } else {
                        null
                    }
                } else if (type == "Interfaces") {
                    opmUtil.getInterfaceDetails(param)
                } else {
                    null
                }
            } catch (e: ResponseFailureException) {
                // A ResponseFailureException is kept for onPostExecute to show; any other
                // exception becomes a null result and leads to the no-data state.
                exception = e
                return null
            } catch (e: Exception) {
                return null
            }

        }


        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (weakReference!!.get() == null || !isAdded) return


            // A kept exception is passed to handleException with its title and a custom message.
            // Its message replaces the empty text, and the details scroll view is hidden.
            if(exception != null){
                loadingView!!.visibility = View.GONE
                opmUtil.handleException(exception!!.title, OPMDelegate.dINSTANCE.getCustomMessageFromException(exception!!))
                val noData = emptyView!!.findViewById<TextView>(R.id.emptyMessage)
                noData.text = exception!!.message
                emptyView!!.findViewById<TextView>(R.id.content).setText(R.string.Refresh)

                emptyView!!.visibility = View.VISIBLE
                loadingView!!.visibility = View.GONE
                emptyView!!.setOnClickListener { onRetry() }
                general_details_scrollView!!.visibility = View.GONE
                return

            }else if (result == null) {
                // A null or empty result shows NoData with a retry tap.
                val noData = emptyView!!.findViewById<TextView>(R.id.emptyMessage)
                noData.setText(R.string.NoData)
                emptyView!!.findViewById<TextView>(R.id.content).setText(R.string.Refresh)
                emptyView!!.visibility = View.VISIBLE
                loadingView!!.visibility = View.GONE
                emptyView!!.setOnClickListener { onRetry() }
                return
            } else if (result.isEmpty()) {
                val noData = emptyView!!.findViewById<TextView>(R.id.emptyMessage)
                noData.setText(R.string.NoData)
                emptyView!!.findViewById<TextView>(R.id.content).setText(R.string.Refresh)
                emptyView!!.visibility = View.VISIBLE
                loadingView!!.visibility = View.GONE
                emptyView!!.setOnClickListener { onRetry() }
                return
            }

            try {

                val responseObject = JSONObject(result)

                // A JSON reply with an "error" object shows that object's "message", or empty text
                // when it has none, and hides the details. Any other JSON goes to SetDetails.
                if (responseObject.has("error")) {
                    var error = ""

                    val msg = responseObject.optJSONObject("error")
                    if (msg != null) {
                        if (msg.has("message")) {
                            error = msg.getString("message")
                        }
                    }
                    loadingView!!.visibility = View.GONE
                    val noData = emptyView!!.findViewById<TextView>(R.id.emptyMessage)
                    noData.text = error
                    emptyView!!.findViewById<TextView>(R.id.content).setText(R.string.Refresh)

                    emptyView!!.visibility = View.VISIBLE
                    loadingView!!.visibility = View.GONE
                    emptyView!!.setOnClickListener { onRetry() }
                    general_details_scrollView!!.visibility = View.GONE
                } else {
                    // The button is shown before rendering; SetDetails hides it again for URL
                    // pages.
                    fabAction?.show()
                    SetDetails(result)

                }
            } catch (e: Exception) {
                // A result that is not a JSON object ends in the empty state.
                showEmptyView()
            }

        }
    }

}
