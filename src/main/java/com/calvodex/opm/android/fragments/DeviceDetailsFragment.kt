/*
 * Shows the details page for one device or one inventory group: it builds its views once in
 * onCreateView and then loads the data in stages over the network. For a device, initData takes a
 * name from the shared list data or the arguments. It then either runs DeviceDetailsTask or, in
 * the central product context, chains fetchProbeDetails requests (probe lookup, summary, alarms)
 * whose replies reach multiple, which builds the tabs, summary card, dials and alarm list. For a
 * group, callIntermediateMethod runs parallel coroutine jobs that fill the summary, chart, member
 * list and alarms. Selecting a tab sends a new request whose code follows the tab label, and
 * fillPerformLayout draws the reply as a table keyed by that code; the last tab shows the
 * performance monitor list from PerformanceListViewModel. State such as prbkey, prburl, dials,
 * snapelements and common_ur_request lives in fields, so the probe reply must be stored before any
 * later request reads it.
 */
package com.calvodex.opm.android.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.NestedScrollView.OnScrollChangeListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.activities.StartRunActivity
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter.FragmentType
import com.calvodex.opm.android.adapters.CustomField
import com.calvodex.opm.android.adapters.CustomFieldAdapter
import com.calvodex.opm.android.adapters.DeviceAlarmsAdapter
import com.calvodex.opm.android.adapters.GridAdapter
import com.calvodex.opm.android.adapters.GroupDeviceListAdapter
import com.calvodex.opm.android.adapters.PerformanceListAdapter
import com.calvodex.opm.android.adapters.WlcClientsAdapter
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.ResponseFailureException
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.viewmodels.PerformanceListViewModel
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.ExpandableHeightGridView
import com.calvodex.opm.android.views.RobotoFontTextView
import com.calvodex.opm.android.views.SuppressAlarmIntervalWindow
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.XAxis
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.formatter.ValueFormatter
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.plotdata.BarPlotOptions
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer
import com.zoho.charts.shape.IShape
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Objects
import java.util.Properties
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.Pair
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import org.apache.commons.codec.binary.Base64
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response




/**
 * The fragment is its own listener for pull-to-refresh, clicks, ViewPager page changes, tab
 * selection, member-list taps, table-cell taps and the probe certificate result. Each callback
 * below is therefore entered from the view or helper it was registered with, and they all read and
 * write the same fields. Because of that shared state, a maintainer changing one callback should
 * check which other callbacks read the same field before renaming or resetting it.
 */
class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell, ProbesslListener {

    /**
     * Points at the OPMUtil object. The network check, the shared list data read in onCreateView,
     * the background device and group requests and the group member listing all go through this
     * reference.
     */
    var opmUtil: OPMUtil =  OPMUtil
    var uiUtil: UIUtil = UIUtil.INSTANCES
    var parentView: View? = null
    var groupMembersList: RecyclerView? = null
    var deviceName: String? = null
    lateinit var floatingActionButton: FloatingActionButton
    var isPullDown = true
    var responseKey: String? = null
    var viewPager: ViewPager? = null
    var statuscolor: View? = null
    var isFromActivity: Boolean = false
    var isTaskFinished: Boolean = false
    var actionBar: ActionBar? = null
    var device_details_refresh_layout: ActionBarRefreshLayout? = null
    var gridview: ExpandableHeightGridView? = null
    /**
     * Holds the "fragment" argument. initActionBar uses it to choose the title and the expected
     * host activity type, and it falls back to DetailsFragment when the argument is missing.
     */
    var fragment: String? = "DetailsFragment"
    var gridview_expand: ExpandableHeightGridView? = null
    /**
     * Raw JSON text of the device summary or, for groups, the value returned by
     * url_logical_group_info. DeviceDetailsTask, the request-code-2 reply and getLogicalGroupInfo
     * write it. commonTabLayout parses it and multiple receives it, so it must hold the summary
     * before the alarm reply is joined with it.
     */
    var dials: String? = null
    /**
     * Last alarm response text stored by fetch_specific_device_alarms, or null when that request
     * produced nothing.
     */
    var alarmsResult: String? = null
    /**
     * Filled during loadCustomFields; getCustomFields passes it on to setCustomFields only when it
     * is not null once that load returns.
     */
    var customFields: MutableList<CustomField>? = null
    var adapter1: GridAdapter? = null
    var action: View? = null
    var atitle: TextView? = null
    /**
     * Layout parameters built in initToolbar (full width, wrap height, start gravity). They are
     * used each time the custom action bar view is installed.
     */
    var p: ActionBar.LayoutParams? = null
    var emptyView: View? = null
    var loadingView: View? = null
    var alarmListLayout: RecyclerView? = null
    var device_scroll: NestedScrollView? = null
    /**
     * Index into the list JSON read from OPMUtil.getDetailsData(); initData reads the entry at
     * this index to pick the device or group name.
     */
    var listposition: Int = 0
    var label_layout: LinearLayout? = null
    var liststring: String? = null
    /**
     * Parsed copy of liststring made by initData each time it reads the list entry.
     */
    var j: JSONArray? = null
    /**
     * Current managed state of the device. It starts true and is overwritten from the summary's
     * managed flag and from the manage or unmanage reply. The manage request always asks for the
     * opposite value, !managed.
     */
    var managed: Boolean = true
    /**
     * Label lookup table from the delegate. Throughout the file a label is looked up here by key,
     * and the key text itself is used when no entry exists.
     */
    var properties: Properties =  Properties()
    var floating_manage_option: TextView? = null
    var floating_alarm_suppress: TextView? = null
    /**
     * Suppress interval from the last suppress reply that had one. sendSuppressRequest hands this
     * older value to the interval window when a reply lacks timeProps.
     */
    var timeinterval: String? = null
    var post_timeinterval: String? = null
    var first: Boolean = false
    var second: Boolean = false
    var transparentView: LinearLayout? = null
    var fabAction: FloatingActionButton? = null
    var toast: Toast? = null
    /**
     * True while the floating action menu is open. The FAB click, the backdrop click and
     * hidefloating all keep it in step with the visibility of options and transparentView.
     */
    var toogle: Boolean = false
    var allow: Boolean = false
    /**
     * Probe identifier taken from the request-code-1 reply: probeID at build 126132 or later,
     * probeApiKey before that. Most later central-context URLs embed it, and
     * initPerformanceViewModel passes it to the performance list.
     */
    var prbkey: String? = null
    /**
     * Probe base URL from the same reply. Older builds resolve their relative paths against it. An
     * https value sends the flow through the certificate step, and onDestroy checks it before
     * deleting the stored certificates.
     */
    var prburl: String? = null
    /**
     * Product context read from encrypted storage. Comparing it with opm_productcontext_central
     * switches the whole file between probe-based URLs and direct server URLs.
     */
    var product_context: String? = null
    var tabLayout: TabLayout? = null
    /**
     * Regular and medium typefaces loaded asynchronously in commonLayout. Unselected tabs get
     * font1 and selected tabs get font2; each stays null until its callback fires, and falls back
     * to a system typeface if loading fails.
     */
    var font1: Typeface? = null
    var font2: Typeface? = null
    var performLayout: HorizontalScrollView? = null
    var detailLayout: LinearLayout? = null
    var column1_manager: LinearLayoutManager? = null
    var all_columns_manager: GridLayoutManager? = null
    /**
     * Message area inside the tab content. Tab-level errors and empty results appear here, while
     * the full-page emptyView covers the whole screen.
     */
    var sub_emptyView: View? = null
    /**
     * Last tab object handled. commonTabLayout sets it while creating tabs and onRetry sets it to
     * the selected tab. requestcommon and the failure handler in fetchProbeDetails read it.
     */
    var tab: TabLayout.Tab? = null
    var onlyonce: Boolean = false
    var summaryTitle: TextView? = null
    var statusTitle: TextView? = null
    var chartContainer: ChartContainer? = null
    var barChart: ZChart? = null
    var nameTitle: TextView? = null
    var typeTitle: TextView? = null
    var descriptionTitle: TextView? = null
    var membercountTitle: TextView? = null
    var alertcountTitle: TextView? = null
    var membersTitle: TextView? = null
    var statusText: TextView? = null
    var nameText: TextView? = null
    var typeText: TextView? = null
    var descriptionText: TextView? = null
    var membercountText: TextView? = null
    var alertcountText: TextView? = null

    var alarm_errormessage: TextView? = null
    var buildnumber: String? = null
    var chartTitle: RobotoFontTextView? = null
    /**
     * Status colour palette. setDeviceDetails fills it with six status colours.
     * displayAvailabiltyGraph uses it for series colours and supplies a two-colour default only
     * when nothing has set it yet.
     */
    lateinit var colors: IntArray
    /**
     * Keys and headers of the current snapshot tab. onTabSelected fills them from the snapshot
     * column lists, and the additional-detail branch of fillPerformLayout replaces them.
     * fillPerformLayout reads them for request codes 11, 13 and 14.
     */
    lateinit var columnKeys: Array<String>
    lateinit var columnNames: Array<String>
    /**
     * URL that onTabSelected builds for the chosen snapshot tab. fetchProbeDetails sends it for
     * every request code that has no URL branch of its own.
     */
    var common_ur_request: URL? = null
    var content: RelativeLayout? = null
    var contentContainer: View? = null
    var deviceAlarms: TextView? = null
    /**
     * Summary JSON parsed from dials by commonTabLayout. Its entityType, snapDetails, isOPMWLC,
     * moID and type fields drive the tab layout and the follow-up requests.
     */
    var deviceJson: JSONObject? = null
    /**
     * entityType from the summary. It chooses tab counts, URL templates, table columns and which
     * detail card is shown, so most branches below compare against it.
     */
    var entityType: String? = null
    var fab_backward: Animation? = null
    var fab_forward: Animation? = null
    internal var fragmentType: String? = null
    var fragmentcontainer: FragmentContainerView? = null
    var from: String? = null
    var gridPL: LinearLayout? = null
    internal var groupMembersResponse: String? = null
    /**
     * True only while the last tab, the performance list, is showing. Every view-model observer
     * checks it, so updates that arrive for a hidden list change nothing.
     */
    var isPerformanceSelected: Boolean = false
    /**
     * Set when the summary has isOPMWLC. Tab URLs then use deviceName instead of name as the query
     * key, and the additional detail card stays hidden.
     */
    var iswlc: Boolean = false
    var mainScroll: View? = null
    var manageLayout: RelativeLayout? = null
    var memberListheader: TextView? = null
    var memberType: TextView? = null
    /**
     * moID from the summary. Older builds and non-central contexts put it into the virtual detail
     * URL in place of the device name.
     */
    var moid: String? = null
    var options: LinearLayout? = null
    var pViewModel: PerformanceListViewModel? = null
    /**
     * View lifecycle owner that the observers were last registered for. initPObservers compares
     * against it so the observers are added only once per view.
     */
    private var pObserversOwner: LifecycleOwner? = null
    var parentLayout: RelativeLayout? = null
    var performanceList: RecyclerView? = null
    var performanceListAdapter: PerformanceListAdapter? = null
    var probesslListener: ProbesslListener? = null
    /**
     * One entry per snapList item of the summary, holding its API URL, parameters and visible
     * columns. onTabSelected searches it for the entry that matches the selected tab.
     */
    var snapelements: MutableList<SnapListClass>? = null
    var sub_loadingView: View? = null
    internal var summaryLayout: View? = null
    var suppressLayout: RelativeLayout? = null
    var suppress_progress: ProgressBar? = null
    var to: String? = null
    /**
     * Screen width in pixels, stored by initView on group pages.
     */
    var width: Int = 0
    var wlan_recylcer: RecyclerView? = null
    val draggingView: Int = -1
    /**
     * Tab names from the snapshot's tabs array, in server order. The tab-building code indexes it
     * by tab position, shifted by one on WLC devices.
     */
    var tabsList: MutableList<String> = ArrayList()
    /**
     * Tab ids from the same array, without the interface tab. A matching map in listoftabwidgets
     * is added for each id.
     */
    var tabids: MutableList<String> = ArrayList()
    var forselection_tabids: MutableList<String> = ArrayList()
    /**
     * One map per kept tab, from tab id to the widget association ids of that tab. onTabSelected
     * indexes this list by tab position and compares the first id with each snapshot entry's
     * snapid.
     */
    var listoftabwidgets: MutableList<HashMap<String, ArrayList<String>>> = ArrayList()
    var listHashMap: HashMap<String, ArrayList<String>> = HashMap()
    /**
     * snapshotName from the summary. An empty value or WLC_OPM makes onTabSelected match tabs by
     * name; any other value makes it match by widget id, and the OPM-prefixed names also switch
     * the tab layout.
     */
    var snapshotname: String = ""
    var listofassociateid: ArrayList<String> = ArrayList()
    /**
     * Adapter positions of monitors with a poll in progress. The data, no-network and timeout
     * observers redraw these rows and then clear the list.
     */
    val currentPollingMonitors: ArrayList<Int> = ArrayList()
    /**
     * onResume sets this to false and a poll tap sets it to true; showToast only displays a toast
     * while it is true.
     */
    var istoastshown: Boolean = true
    /**
     * Outcome of the last group-member fetch. It holds either the response text or the exception,
     * never both when produced by getGroupMembersListSuspend.
     */
    internal var deviceresult: Pair<String?, Exception?> = Pair(null, null)
    internal val availabilityColors: IntArray = intArrayOf(
        Color.rgb(165, 214, 167),
        Color.rgb(126, 211, 129),
        Color.rgb(255, 180, 231),
        Color.rgb(242, 233, 110),
        Color.rgb(255, 204, 128),
        Color.rgb(239, 154, 154),
        Color.rgb(149, 214, 255)
    )

    companion object {

        var firstVisibleInListview: Int = 0
        // Request codes passed to fetchProbeDetails and fillPerformLayout. Other codes, such as 1
        // to 4, 6, 10, 11, 13 to 15, 17 and 18, appear as plain numbers in both methods and must
        // keep the same meaning in each.
        const val REQUEST_PERFORMANCELAYOUT = 4
        const val REQUEST_NUTANIX_ADDITIONALDETAIL = 16
        const val REQUEST_NUTANIX_DISK = 5
        const val REQUEST_NUTANIX_VIRTUALMACHINE = 7
        const val REQUEST_NUTANIX_CONTAINER = 9
        const val REQUEST_NUTANIX_DISKS = 8
        const val REQUEST_WLC_ACCESSPOINTS = 12

        // Base64-encodes the certificate's DER bytes, decodes them as UTF-8 text and frames them
        // with BEGIN and END CERTIFICATE lines. The result begins with a newline, which
        // getprobesslContext skips by reading one byte before parsing. storeprobessl writes this
        // text both to a file and to a JSON list.
        @Throws(CertificateEncodingException::class)
        protected fun convertToPem(cert: X509Certificate): String {
            val encoder = Base64()
            val encoded = String(encoder.encode(cert.encoded), Charsets.UTF_8)
            return "\n-----BEGIN CERTIFICATE-----\n$encoded\n-----END CERTIFICATE-----\n"
        }
    }


    /**
     * Builds the view tree only on the first call. Later calls return the same parentView after
     * detaching it from its old parent, so coming back from the back stack neither reloads data
     * nor rebinds views. Groups use their own layout and the coroutine loaders, and every other
     * type, including a missing one, goes through commonLayout.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        if (parentView == null) {
            product_context = OPMDelegate.dINSTANCE.readEncryptedValue("productContext", resources.getString(R.string.opm_productcontext_default_value)) // product context
            val args = arguments
            // Replaces the default empty table with the delegate's label properties before any
            // layout code looks up labels.
            properties = OPMDelegate.dINSTANCE.properties
            if (args != null) {
                fragmentType = args.getString("type")
                // The list data comes from the shared OPMUtil.getDetailsData(), not from the arguments,
                // but is read only when arguments exist.
                liststring = opmUtil.getDetailsData()
                listposition = args.getInt("position")
            }
            // An empty stored build number becomes "0". The many toInt() comparisons later then
            // take their oldest branches instead of throwing NumberFormatException.
            buildnumber = LoginHelper.readEncryptedValue(requireActivity() as Context, "build_no", "")
            if (buildnumber == "") {
                buildnumber = "0"
            }
            OPMDelegate.dINSTANCE.paused = false
            if (fragmentType != null) {
                // The type comparison ignores case, so "Groups" and "groups" both select the group
                // layout as long as they equal the inventory_groups string apart from case.
                if (fragmentType.equals(getString(R.string.inventory_groups), true)) {
                    parentView = inflater.inflate(R.layout.groups_details_layout, null)
                    summaryLayout = parentView?.findViewById(R.id.result)
                    contentContainer = parentView?.findViewById<LinearLayout>(R.id.content_container)
                    loadingView = parentView?.findViewById(R.id.pageLoadingView)
                    alarmListLayout = parentView?.findViewById<View>(R.id.alarm_layout) as RecyclerView
                    alarm_errormessage = parentView!!.findViewById(R.id.alarm_empty_view)
                    emptyView = parentView?.findViewById(R.id.emptyView)
                    // These lookups use !! and casts, so a group layout missing any of these views
                    // fails here before any data is requested.
                    chartContainer = parentView?.findViewById(R.id.chart)!!
                    chartTitle = parentView?.findViewById<RobotoFontTextView>(R.id.avail_distribution_graph_title) as RobotoFontTextView
                    mainScroll = parentView?.findViewById<NestedScrollView>(R.id.content_scroll)
                    floatingActionButton = parentView?.findViewById(R.id.fab)!!
                    // The button scrolls the group content back to the top; the listener below
                    // shows it only while the content is scrolled down.
                    floatingActionButton.setOnClickListener {
                        mainScroll?.scrollTo(0, 0)
                    }
                    groupMembersList = parentView?.findViewById<View>(R.id.group_members_list) as RecyclerView
                    deviceAlarms = parentView?.findViewById<View>(R.id.group_alarms) as TextView
                    val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    groupMembersList!!.layoutManager = mLayoutManager
                    // Must run after floatingActionButton has been assigned, because it hides that
                    // lateinit button; it also switches the page into its loading state before the
                    // jobs start.
                    showIndividualLoaders()
                    var view: NestedScrollView? = null
                    if (mainScroll is NestedScrollView)
                        view = (mainScroll as NestedScrollView?)
                    // Show the scroll-to-top button only while the content is scrolled down
                    view?.setOnScrollChangeListener(OnScrollChangeListener { _, _, scrollY, _, _ ->
                        if (scrollY > 0) {
                            if (!floatingActionButton.isShown)
                                floatingActionButton.show()
                        } else {
                            if (floatingActionButton.isShown)
                                floatingActionButton.hide()
                        }
                    })
                    // initToolbar must run before initActionBar can install the title, and
                    // initView before initData, because the group jobs write into the summary text
                    // views that initView binds.
                    initToolbar()
                    initView()
                    initData()
                } else {
                    commonLayout()
                }
            } else {
                commonLayout()
            }


            // Only callers that pass From_Fragment 1, 2 or 3 get the action bar installed during
            // view creation; onResume installs it for every case anyway.
            val arguments = arguments
            if (arguments != null) {
                fragmentType =
                        arguments.getString("type")
                if (arguments.getInt(resources.getString(R.string.From_Fragment)) == 1
                        || arguments.getInt(resources.getString(R.string.From_Fragment)) == 2
                        || arguments.getInt(resources.getString(R.string.From_Fragment)) == 3) {
                    initActionBar()
                }
            }
            // A shouldPing argument opens the ping dialog as soon as the view is built, before any
            // device data arrives.
            if (args != null && args.getBoolean("shouldPing"))
                showResponseDialog(R.id.ping_text, "DeviceDetails_Ping")

        } else {
            // A view can have only one parent, so the cached tree is removed from the old
            // container before the framework attaches it to the new one.
            if (parentView!!.parent != null) {
                (parentView?.parent as ViewGroup?)!!.removeView(parentView)
            }
        }
        return parentView

    }

    /**
     * Inflates the device layout and binds the refresh layout, the FAB menu, the tool links, the
     * fonts and the tab area. It then calls initFragment and initData, which starts the network
     * load. The binding has to finish first, because the reply handlers use these fields directly.
     */
    private fun commonLayout() {
        parentView = LayoutInflater.from(context).inflate(R.layout.layout_device_details, null)
        device_details_refresh_layout = parentView?.findViewById(R.id.dash_swipelayout)
        // Applies the shared colour scheme to the spinner, then registers this fragment for both
        // the refresh and the pull-direction checks.
        uiUtil.setColorScheme(device_details_refresh_layout)
        device_details_refresh_layout?.setOnRefreshListener(this)
        device_details_refresh_layout?.setPullActionListener(this)
        emptyView = parentView?.findViewById(R.id.emptyView)
        statuscolor = parentView?.findViewById(R.id.status_color)
        loadingView = parentView?.findViewById(R.id.pageLoadingView)
        // The page spinner stays visible until a reply, an error or the no-network state hides it.
        loadingView?.visibility = View.VISIBLE
        content = parentView?.findViewById(R.id.content_view)
        fragmentcontainer = parentView?.findViewById(R.id.fragment_container)
        wlan_recylcer = parentView?.findViewById(R.id.wlan_client_recycler)
        alarmListLayout = parentView?.findViewById<View>(R.id.alarm_layout) as RecyclerView
        alarm_errormessage = parentView!!.findViewById(R.id.alarm_empty_view)
        initToolbar()

        device_scroll = parentView?.findViewById<NestedScrollView>(R.id.device_scroll_view)

        product_context = OPMDelegate.dINSTANCE.readEncryptedValue(
            "productContext",
            resources.getString(R.string.opm_productcontext_default_value)
        )

        fabAction = parentView?.findViewById(R.id.perform_actions)

        // Stored in the field, so the outside-tap listener, the FAB listener and hidefloating
        // all read this reference, and the assignment further down updates it.
        options = parentView?.findViewById<LinearLayout>(R.id.options)

        tabLayout = parentView?.findViewById<View>(R.id.tabLayout) as TabLayout

        // Tapping the dimmed backdrop closes the action menu the same way a second FAB tap does,
        // running the backward animation and clearing toogle.
        transparentView = parentView?.findViewById(R.id.transparentView)
        transparentView?.setOnClickListener{
            options?.visibility = View.GONE
            transparentView?.visibility = View.GONE
            fabAction?.startAnimation(fab_backward)
            toogle = false
        }

        detailLayout = parentView?.findViewById<View>(R.id.ddetail) as LinearLayout

        performLayout = parentView?.findViewById<View>(R.id.perform_layout) as HorizontalScrollView
        
        // Both tab-level state views are required; !! fails here if the layout lacks them.
        sub_emptyView = parentView?.findViewById<View>(R.id.sub_emptyView)!!
        sub_loadingView = parentView?.findViewById<View>(R.id.sub_loadingView)!!

        performanceList = parentView?.findViewById(R.id.rvPerformanceList)

        // Passing null as the handler delivers the callback on the main thread. Until it fires,
        // font1 remains null, and any tab styled before that gets a null typeface.
        ResourcesCompat.getFont(requireContext(), R.font.roboto_regular, object  : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) {
                font1 = typeface
            }

            override fun onFontRetrievalFailed(reason: Int) {
                font1 = Typeface.DEFAULT
            }
        }, null)

        ResourcesCompat.getFont(requireContext(), R.font.roboto_medium, object  : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) {
                font2 = typeface
            }

            override fun onFontRetrievalFailed(reason: Int) {
                font2 = Typeface.DEFAULT_BOLD
            }
        }, null)

        parentView?.findViewById<TextView>(R.id.ping_text)?.setOnClickListener(this)
        parentView?.findViewById<TextView>(R.id.trace_text)?.setOnClickListener(this)

        // The workflow entry is hidden but still wired, so making it visible would route taps to
        // the workflow dialog in onClick.
        val action_workflow: TextView? = parentView?.findViewById(R.id.action_workflow)
        action_workflow?.visibility = View.GONE
        action_workflow?.setOnClickListener(this)

        // Options of the floating action menu
        floating_manage_option = parentView?.findViewById(R.id.action_Manage)
        floating_manage_option?.setOnClickListener(this)
        // The manage option stays hidden until setDeviceDetails shows it and sets its manage or
        // unmanage label.
        floating_manage_option?.visibility = View.GONE

        floating_alarm_suppress = parentView?.findViewById(R.id.action_suppress)
        floating_alarm_suppress?.setOnClickListener(this)

        this.suppressLayout = parentView?.findViewById(R.id.suppress_layout)
        this.manageLayout = parentView?.findViewById(R.id.manage_layout)

        // In the central context the action FAB depends on the app build number: below 128345 it
        // is hidden altogether. Otherwise it is shown, and the manage and suppress rows are
        // removed unless a probe is currently selected.
        if(product_context.equals(resources.getString(R.string.opm_productcontext_central),true)){

            val buildNumFromApp: Int = OPMDelegate.dINSTANCE.buildNumFromApp

            if(buildNumFromApp < 128345) {
                fabAction?.hide()
            } else {
                fabAction?.show()

                //When alarm doesn't under designated probe don't show action_Manage & action_suppress
                if(!OPMDelegate.dINSTANCE.isProbeSelected.equals("true")) {
                    manageLayout?.visibility = View.GONE
                    suppressLayout?.visibility = View.GONE
                }
            }
        }


        // Manage and suppress rows share the click handler with the floating options, so onClick
        // treats both ids of each pair the same way.
        this.manageLayout?.setOnClickListener(this)
        this.suppressLayout?.setOnClickListener(this)


        //Initialize the fab animation
        fab_forward = AnimationUtils.loadAnimation(context, R.anim.fab_forward)
        // The animations must be loaded before the first FAB or backdrop tap, since both listeners
        // start them.
        fab_backward = AnimationUtils.loadAnimation(context, R.anim.fab_backward)

        options = parentView?.findViewById(R.id.options)

        // The FAB toggles the menu: when it is open it runs the backward animation and hides the
        // backdrop and options; when it is closed it shows them and runs the forward animation.
        fabAction?.setOnClickListener {
            if(toogle) {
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

        // initFragment binds the dial grids before initData starts requests, because the reply
        // handlers fill those grids.
        initFragment()

        initData()
    }


    /**
     * Initialize the toolbar
     *
     */

    private fun initToolbar() {
        // Inflates the custom action bar view and stores its title view and layout params.
        // initActionBar dereferences atitle with !!, so this must have run before the action bar
        // is installed.
        val mInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        action = mInflater.inflate(R.layout.action_bar, null)
        p = ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START)
        atitle = action?.findViewById<View>(R.id.title) as TextView
    }


    /**
     * Puts a group page into its loading state: the spinner is shown and the content, the empty
     * view and the scroll button are hidden. makeGroupViewsVisible later reverses the first two.
     */
    private fun showIndividualLoaders() {
        loadingView?.visibility = View.VISIBLE
        contentContainer?.visibility = View.GONE
        println("isEmptyViewVisible: ${emptyView?.let { it.visibility == View.VISIBLE }}")
        emptyView?.visibility = View.GONE
        floatingActionButton.hide()
    }

    /**
     * Binds the group summary rows and fills their titles. The values come later from
     * displayGroupInfo, and summaryLayout and gridPL must exist in groups_details_layout or the !!
     * lookups fail.
     */
    private fun initView() {
        width = Resources.getSystem().displayMetrics.widthPixels
        gridPL = parentView!!.findViewById<View>(R.id.grid_ll) as LinearLayout

        statusText = summaryLayout!!.findViewById<View>(R.id.data1) as TextView?
        nameText = summaryLayout!!.findViewById<View>(R.id.data2) as TextView
        typeText = summaryLayout!!.findViewById<View>(R.id.data3) as TextView
        descriptionText = summaryLayout!!.findViewById<View>(R.id.data4) as TextView
        membercountText = summaryLayout!!.findViewById<View>(R.id.data5) as TextView
        alertcountText = summaryLayout!!.findViewById<View>(R.id.data6) as TextView
        // The alert count is drawn red on every group page, whatever the value.
        alertcountText!!.setTextColor(resources.getColor(R.color.piechart_red))
        memberListheader = parentView!!.findViewById<View>(R.id.member_list_header) as TextView
        membersTitle = parentView!!.findViewById<View>(R.id.device_name) as TextView
        memberType = parentView!!.findViewById<View>(R.id.device_type) as TextView

        // Only the first six summary rows are used; the rest are hidden
        val data7 = summaryLayout!!.findViewById<View>(R.id.data7) as TextView
        val data8 = summaryLayout!!.findViewById<View>(R.id.data8) as TextView
        val data9 = summaryLayout!!.findViewById<View>(R.id.data9) as TextView
        val data10 = summaryLayout!!.findViewById<View>(R.id.data10) as TextView
        data7.visibility = View.GONE
        data8.visibility = View.GONE
        data9.visibility = View.GONE
        data10.visibility = View.GONE

        summaryTitle = summaryLayout!!.findViewById<View>(R.id.pingheader2) as TextView
        statusTitle = summaryLayout!!.findViewById<View>(R.id.title1) as TextView
        nameTitle = summaryLayout!!.findViewById<View>(R.id.title2) as TextView
        typeTitle = summaryLayout!!.findViewById<View>(R.id.title3) as TextView
        descriptionTitle = summaryLayout!!.findViewById<View>(R.id.title4) as TextView
        membercountTitle = summaryLayout!!.findViewById<View>(R.id.title5) as TextView
        alertcountTitle = summaryLayout!!.findViewById<View>(R.id.title6) as TextView

        val title7 = summaryLayout!!.findViewById<View>(R.id.title7) as TextView
        val title8 = summaryLayout!!.findViewById<View>(R.id.title8) as TextView
        val title9 = summaryLayout!!.findViewById<View>(R.id.title9) as TextView
        val title10 = summaryLayout!!.findViewById<View>(R.id.title10) as TextView
        title7.visibility = View.GONE
        title8.visibility = View.GONE
        title9.visibility = View.GONE
        title10.visibility = View.GONE

        summaryTitle!!.text = getString(R.string.summary)
        statusTitle!!.text = getString(R.string.alarmdetails_alarms_status)
        nameTitle!!.text = getString(R.string.group_name)
        typeTitle!!.text = getString(R.string.member_type)
        descriptionTitle!!.text = getString(R.string.description)
        membercountTitle!!.text = getString(R.string.member_count)
        alertcountTitle!!.text = getString(R.string.alert_count)
    }


    /**
     * Binds the load-graph link and the two dial grids. The link has no case of its own in
     * onClick, so tapping it falls to the else branch and opens the availability sheet.
     */
    private fun initFragment() {
        var txt_loadgraphdata = parentView?.findViewById<View>(R.id.load_graph_data) as TextView
        txt_loadgraphdata.setOnClickListener(this)
        gridview = parentView?.findViewById<View>(R.id.gridview) as ExpandableHeightGridView
        gridview_expand = parentView?.findViewById<View>(R.id.gridview_expand) as ExpandableHeightGridView
    }


    /**
     * Installs the custom action bar title according to the host. DetailsFragment and
     * GroupDetailsFragment expect a SliderBaseActivity and hide its drawer, while any other value
     * expects a StartRunActivity. Exceptions, such as a failed cast to the other activity type,
     * are swallowed. The first branch catches its own, so show() is still attempted. An exception
     * in the other branches returns before show().
     */
    private fun initActionBar() {
        try {
            // Without arguments nothing is installed and the current action bar is left as it is.
            val arguments = arguments ?: return

            fragment = arguments.getString("fragment") ?: "DetailsFragment"
            if(fragment.equals("DetailsFragment",true)){
                try {
                    // Casting to a nullable type returns null for a missing activity, but an
                    // activity of another type throws ClassCastException, which the surrounding
                    // catch absorbs.
                    if (activity as SliderBaseActivity? != null) {
                        actionBar = (activity as SliderBaseActivity).supportActionBar
                        actionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                        atitle!!.gravity = Gravity.START
                        atitle!!.text = "Device Details"
                        actionBar?.setIcon(null)
                        actionBar!!.setCustomView(action, p)
                        actionBar!!.setDisplayShowTitleEnabled(true)
                        (activity as SliderBaseActivity).hideDrawer()
                    }
                } catch (e: Exception) {
                }
            } else if(fragment.equals("GroupDetailsFragment",true)){
                if (activity as SliderBaseActivity? != null) {
                    actionBar = (activity as SliderBaseActivity).supportActionBar
                    actionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                    atitle!!.gravity = Gravity.START
                    atitle!!.text = "Group Details"
                    actionBar?.setIcon(null)
                    actionBar!!.setCustomView(action, p)
                    actionBar!!.setDisplayShowTitleEnabled(true)
                    (activity as SliderBaseActivity).hideDrawer()
                }
            } else {
                if (activity as StartRunActivity? != null) {
                    actionBar = (activity as StartRunActivity).supportActionBar
                    actionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                    atitle!!.gravity = Gravity.START
                    atitle!!.text = "Device Details"
                    actionBar?.setIcon(null)
                    actionBar!!.setCustomView(action, p)
                    actionBar!!.setDisplayShowTitleEnabled(true)
                    actionBar!!.show()
                }
            }

        } catch (e: Exception) {
            return
        }
        try {
            actionBar?.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Chooses the device or group name, checks the network and starts the right loader, then loads
     * custom fields for devices. Every exception is swallowed, including a missing entry at
     * listposition, so a failure here leaves the loading view as it was.
     */
    fun initData(){
        try{
            // Without list data, the name always comes from the deviceName argument; the three
            // branches behave the same.
            if(liststring == null){
                if (fragmentType != null) {
                    if (fragmentType.equals(getString(R.string.inventory_groups),true)) {
                        arguments?.let {
                            deviceName = it.getString("deviceName")
                        }
                    }else{
                        arguments?.let {
                            deviceName = it.getString("deviceName")
                        }
                    }
                }else{
                    arguments?.let {
                        deviceName = it.getString("deviceName")
                    }
                }
            }else{
                // With list data, the entry at listposition supplies the name. Groups prefer
                // groupName and otherwise use the argument; devices try source, then deviceName,
                // then name. For example, the entry {"source":"sw1","name":"x"} yields sw1.
                if(fragmentType!= null){
                    if (fragmentType.equals(getString(R.string.inventory_groups),true)){
                        arguments?.let {
                            j = JSONArray(liststring)
                            deviceName = if (j!!.optJSONObject(listposition).has("groupName")) j!!.optJSONObject(listposition).optString("groupName") else it.getString("deviceName")
                        }

                    }else{
                        j = JSONArray(liststring)
                        if (j!!.optJSONObject(listposition).has("source")) {
                            deviceName = j!!.optJSONObject(listposition).optString("source")
                        } else if (j!!.optJSONObject(listposition).has("deviceName")) {
                            deviceName = j!!.optJSONObject(listposition).optString("deviceName")
                        } else {
                            deviceName = j!!.optJSONObject(listposition).optString("name")
                        }
                    }
                }else{
                    j = JSONArray(liststring)
                    if (j!!.optJSONObject(listposition).has("source")) {
                        deviceName = j!!.optJSONObject(listposition).optString("source")
                    } else if (j!!.optJSONObject(listposition).has("deviceName")) {
                        deviceName = j!!.optJSONObject(listposition).optString("deviceName")
                    } else {
                        deviceName = j!!.optJSONObject(listposition).optString("name")
                    }
                }
            }

            isFromActivity = false

            // Without a network the page shows the no-network state and returns before any
            // request, so the custom fields are not loaded either.
            if (!opmUtil.checkNetworkConnection()) {
                showNoNetwork()
                return
            }
            // Outside the central context everything goes through callIntermediateMethod. In the
            // central context a device needs its probe first. With a probe selected the summary
            // (code 2) is requested at once; otherwise code 1 looks the probe up and its reply
            // chains on to code 2. Groups always use callIntermediateMethod.
            if(!product_context.equals(resources.getString(R.string.opm_productcontext_central),true)) callIntermediateMethod()
            else{
                val isProbeSelected = OPMDelegate.dINSTANCE.isProbeSelected == "true"
                if(isProbeSelected){
                    if (fragmentType!=getString(R.string.inventory_groups))
                        fetchProbeDetails(deviceName, 2)
                    else
                        callIntermediateMethod()
                }else{
                    if (fragmentType!= null) {
                        if (fragmentType!=getString(R.string.inventory_groups))
                            fetchProbeDetails(deviceName, 1)
                        else
                            callIntermediateMethod()
                    }else{
                        fetchProbeDetails(deviceName, 1)
                    }
                }
            }

            // Custom fields load in parallel with the main request, for every page that is not a
            // group.
            if(fragmentType!=getString(R.string.inventory_groups))getCustomFields(deviceName)
        }catch (ignored:Exception){}
    }

    /**
     * Groups are loaded by coroutine jobs in the view lifecycle scope, so leaving the view cancels
     * them. Every other page runs DeviceDetailsTask through OPMUtil.executeAsyncTask.
     */
    private fun callIntermediateMethod() {
        if (fragmentType.equals(getString(R.string.inventory_groups),true)){
            // Group data is loaded by parallel jobs; the dependent ones wait for their sources
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default){
                val job1 = async { loadLogicalGroupInfoJob() }
                val job2 = async { loadDeviceListJob() }
                val job3 = async { loadAlarmsJob() }
                val job4 = async { updateDialsSection(job1, this@DeviceDetailsFragment) }
                val job5 = async { displayGroupInfoAfter(job1) }
                val job6 = async { updateGroupMembers(job2, this@DeviceDetailsFragment) }
                val job7 = async { updateAlarms(job3, this@DeviceDetailsFragment) }
                // job4 and job5 depend on job1, job6 on job2 and job7 on job3. Only job4 to job6
                // are awaited before the content is shown, so the alarms from job7 can still be
                // arriving afterwards.
                awaitAll(job4, job5, job6)
                withContext(Dispatchers.Main){
                    showIntermediateGroupViews()
                }
            }
        }else OPMUtil.executeAsyncTask(DeviceDetailsTask())
    }

    /**
     * Reverses showIndividualLoaders for the content and the spinner once the group jobs it waits
     * for are done.
     */
    internal fun makeGroupViewsVisible(){
        System.out.println("ischartVisible: "+ chartContainer?.let { it.visibility == View.VISIBLE }.toString())
        contentContainer?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    /**
     * Fetches the group information on the IO dispatcher and stores the returned value in dials,
     * then passes it to getLogicalGroupInfoEmptyView on the main thread. The value is null when
     * the page is not a group or has no name. Any exception, including a network failure, is
     * dropped without changing the views.
     */
    internal suspend fun getLogicalGroupInfo(){
        try {
            withContext(Dispatchers.IO){
                val url: String? = if(fragmentType != null && fragmentType.equals(getString(R.string.inventory_groups),true)){
                    val groupName: String? = deviceName
                    if(groupName!=null) APIHelper.service.url_logical_group_info(APIHelper.apiKey, groupName)
                    else null
                }else null
                dials = url
                withContext(Dispatchers.Main) {
                    getLogicalGroupInfoEmptyView(url)
                }
            }

        }catch (ex: Exception){

        }
    }

    /**
     * Builds the URL for request code p, sends it with getWithUrl and routes the reply by the same
     * code. Codes 1 to 3 form the central load chain (probe lookup, summary, alarms), 4 requests
     * monitors, 16 a snapshot summary and 10 virtual or cluster details. Every other code reuses
     * common_ur_request. Most branches pick the URL by build number: from 126132 upward the path
     * goes to the main server with the API key, below that it resolves against the probe URL with
     * the probe key.
     */
    @Throws(MalformedURLException::class)
    private fun fetchProbeDetails(deviceName: String?, p: Int) {
        // Building URLs reads string resources from the delegate and this fragment, so a detached
        // fragment stops here.
        if (context == null)
            return
        val isProbeSelected = OPMDelegate.dINSTANCE.getIsProbeSelected()
        val url: URL? = when (p) {
            1 -> {// for getting the child probe details
                val deviceType: String
                // The newest and the oldest builds format the same template for code 1; only
                // builds from 125201 up to, but not including, 126132 use the _latest template.
                if (buildnumber!!.toInt() >= 126132) {
                    deviceType = OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails).format(LoginUtil.INSTANCE.getApikey(), deviceName)
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), deviceType)
                } else if (buildnumber!!.toInt() >= 125201) {
                    deviceType = OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails_latest).format(LoginUtil.INSTANCE.getApikey(), deviceName)
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), deviceType)
                } else {
                    deviceType = OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails).format(LoginUtil.INSTANCE.getApikey(), deviceName)
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), deviceType)
                }
            }

            // With a probe selected, the literal eeProbeID=null is removed from the formatted
            // path. A prbkey that was null and was formatted into that slot therefore does not
            // reach the server as a value.
            2 -> {
                if (buildnumber!!.toInt() >= 126132) {
                    val probeDeviceSummaryUrl = OPMDelegate.dINSTANCE.getString(R.string.probe_device_summary_12632).format(prbkey, deviceName, LoginUtil.INSTANCE.getApikey())
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(),
                            if (isProbeSelected == "true") probeDeviceSummaryUrl.replace("eeProbeID=null", "") else probeDeviceSummaryUrl)
                } else {
                    val probeDeviceSummaryPrbUrl = OPMDelegate.dINSTANCE.getString(R.string.probe_device_summary).format(prbkey, deviceName)
                    // The two-argument URL constructor resolves the path against prburl, so a path
                    // starting with a slash keeps only the probe URL's scheme, host and port.
                    URL(URL(prburl),
                            if (isProbeSelected == "true") probeDeviceSummaryPrbUrl.replace("eeProbeID=null", "") else probeDeviceSummaryPrbUrl)
                }
            }

            3 -> {
                val alarmUrl: String
                if (buildnumber!!.toInt() >= 126132) {
                    alarmUrl = OPMDelegate.dINSTANCE.getString(R.string.url_device_specific_alarm_126132).format(deviceName, LoginUtil.INSTANCE.getApikey())
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), alarmUrl)
                } else {
                    alarmUrl = OPMDelegate.dINSTANCE.getString(R.string.url_device_specific_alarm).format(prbkey, deviceName)
                    URL(URL(prburl), alarmUrl)
                }
            }

            // Outside the central context the monitor template is filled with the account API key
            // where the probe key goes in the central case.
            4 -> {
                val monitor_status_url: String
                if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                    if (buildnumber!!.toInt() >= 126132) {
                        monitor_status_url = OPMDelegate.dINSTANCE.getString(R.string.probe_getMonitors).format(prbkey, LoginUtil.INSTANCE.getApikey(), deviceName)
                        URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), monitor_status_url)
                    } else {
                        monitor_status_url = OPMDelegate.dINSTANCE.getString(R.string.getMonitors).format(prbkey, deviceName)
                        URL(URL(prburl), monitor_status_url)
                    }
                } else {
                    monitor_status_url = OPMDelegate.dINSTANCE.getString(R.string.getMonitors).format(LoginUtil.INSTANCE.getApikey(), deviceName)
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), monitor_status_url)
                }
            }

            16 -> {
                val merakiDeviceSummary: String
                if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                    if (buildnumber!!.toInt() >= 126132) {
                        merakiDeviceSummary = OPMDelegate.dINSTANCE.getString(R.string.getMerakiDeviceSummary_126132).format(prbkey, deviceName, LoginUtil.INSTANCE.getApikey())
                        URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), merakiDeviceSummary)
                    } else {
                        merakiDeviceSummary = OPMDelegate.dINSTANCE.getString(R.string.getMerakiDeviceSummary).format(prbkey, deviceName)
                        URL(URL(prburl), merakiDeviceSummary)
                    }
                } else {
                    merakiDeviceSummary = OPMDelegate.dINSTANCE.getString(R.string.getMerakiDeviceSummary).format(LoginUtil.INSTANCE.getApikey(), deviceName)
                    URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), merakiDeviceSummary)
                }
            }

            // The two virtual-host entity types use moid and a short type string on older builds,
            // and the vCenter type maps to "vcenter". All other entity types use the cluster
            // detail template with the device name and the entity type.
            10 -> {
                if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                    val vcHostentityType: String = if (entityType.equals("VMware-vCenter", ignoreCase = true)) {
                        "vcenter"
                    } else {
                        "vmwareHost"
                    }

                    val details: String
                    if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                        if (buildnumber!!.toInt() >= 126132) {
                            details = OPMDelegate.dINSTANCE.getString(R.string.getVirtualDetails_126132).format(prbkey, deviceName, entityType, LoginUtil.INSTANCE.getApikey())
                            URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), details)
                        } else {
                            details = OPMDelegate.dINSTANCE.getString(R.string.getVirtualDetails).format(prbkey, moid, vcHostentityType)
                            URL(URL(prburl), details)
                        }
                    } else {
                        details = OPMDelegate.dINSTANCE.getString(R.string.getVirtualDetails).format(LoginUtil.INSTANCE.getApikey(), moid, vcHostentityType)
                        URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), details)
                    }

                } else {
                    val nutanixdetails: String
                    if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                        if (buildnumber!!.toInt() >= 126132) {
                            nutanixdetails = OPMDelegate.dINSTANCE.getString(R.string.getNutanix_Details_126132).format(prbkey, deviceName, entityType, LoginUtil.INSTANCE.getApikey())
                            URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), nutanixdetails)
                        } else {
                            nutanixdetails = OPMDelegate.dINSTANCE.getString(R.string.getNutanix_Details).format(prbkey, deviceName, entityType)
                            URL(URL(prburl), nutanixdetails)
                        }
                    } else {
                        nutanixdetails = OPMDelegate.dINSTANCE.getString(R.string.getNutanix_Details).format(LoginUtil.INSTANCE.getApikey(), deviceName, entityType)
                        URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), nutanixdetails)
                    }
                }
            }

            else -> common_ur_request
        }

        // The reply callbacks below update views directly, so they rely on Retrofit delivering
        // enqueue callbacks on the main thread, which is its default on Android.
        val result = APIHelper.service.getWithUrl(url.toString())

        result.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {

                // A reply can arrive after the fragment has left its activity; nothing is touched
                // in that case.
                if (!isAdded) {
                    return
                }
                // An unsuccessful status or an empty body is ignored, and the current views,
                // including a visible spinner, stay as they are.
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        if (context == null)
                            return
                        val result = response.body()
                        try {
                            if (result != null) {
                                when (p) {
                                    // A reply with either probe field stores prbkey and prburl. In
                                    // the central context, newer builds go straight to the summary
                                    // (code 2). Older builds with an https probe URL first run the
                                    // certificate step, and onssllistener continues with code 2;
                                    // with plain http they go to code 2 at once. A reply with
                                    // neither field shows the unreachable-probe message.
                                    1 -> {
                                        val probeDevicesInfo = JSONObject(result)
                                        if (probeDevicesInfo.has("probeApiKey") || probeDevicesInfo.has("probeID")) {

                                            if (buildnumber!!.toInt() >= 126132) {
                                                prbkey = probeDevicesInfo.optString("probeID")
                                            } else {
                                                prbkey = probeDevicesInfo.optString("probeApiKey")
                                            }
                                            prburl = probeDevicesInfo.optString("ProbeURL")
                                            if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                                                if (buildnumber!!.toInt() >= 126132) {
                                                    if (prburl != null) {
                                                        fetchProbeDetails(deviceName, 2)
                                                    }
                                                } else {
                                                    if (prburl == null) {
                                                        return
                                                    }
                                                    if (prburl!!.contains("https")) {
                                                        probesslListener = this@DeviceDetailsFragment
                                                        getProbeSSLfactory(prburl, probesslListener!!)
                                                    } else {
                                                        fetchProbeDetails(deviceName, 2)
                                                    }

                                                }
                                            }
                                        } else {
                                            loadingView?.visibility = View.GONE
                                            showEmptyView("Failed to reach Probe")
                                        }
                                    }

                                    // A summary reply with an error object shows its message on
                                    // the full page. Otherwise it is kept in dials and the alarms
                                    // (code 3) are requested next, so the summary is always stored
                                    // before multiple joins the two.
                                    2 -> {
                                        val probeSummary = JSONObject(result)
                                        if (probeSummary.has("error")) {
                                            loadingView?.visibility = View.GONE
                                            val errorObject = probeSummary.getJSONObject("error")
                                            val message = errorObject.getString("message")
                                            showEmptyView(message)
                                        } else {
                                            dials = result
                                            fetchProbeDetails(deviceName, 3)
                                        }
                                    }

                                    // The alarm reply is joined with the summary stored in dials;
                                    // multiple builds the tabs, the summary card and the alarm
                                    // list from the two.
                                    3 -> {
                                        loadingView?.visibility = View.GONE
                                        multiple(dials, result)
                                    }

                                    // Code 17 draws a table only for the four snapshot names
                                    // checked here; for any other snapshot the reply is ignored.
                                    17 ->
                                        if (snapshotname.equals("OPMMerakiMS", ignoreCase = true) || snapshotname.equals("OPMMerakiMR", ignoreCase = true)
                                                || snapshotname.equals("OPMMerakiMV", ignoreCase = true) || snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                                            fillPerformLayout(result, p)
                                        }

                                    // For the four snapshot names the reply becomes a table.
                                    // Otherwise it is a client list: a bare array or the
                                    // clientData array of an object. Each item with displayName
                                    // becomes a row such as "ap1 (3 )" for
                                    // {"displayName":"ap1","ClientCount":"3"}, and the bare name
                                    // is passed alongside to the adapter.
                                    14 -> {
                                        if (snapshotname.equals("OPMMerakiMS", ignoreCase = true) || snapshotname.equals("OPMMerakiMR", ignoreCase = true)
                                                || snapshotname.equals("OPMMerakiMV", ignoreCase = true) || snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                                            fillPerformLayout(result, p)
                                            return
                                        } else {
                                            val clients = ArrayList<String>()
                                            val macIps = ArrayList<String>()
                                            // A reply that is not an array is parsed as an object;
                                            // if that object has no clientData, an empty array
                                            // keeps the loop from running.
                                            val jsonArray: JSONArray = try {
                                                JSONArray(result)
                                            } catch (e: Exception) {
                                                val respobj = JSONObject(result)
                                                respobj.optJSONArray("clientData") ?: JSONArray()
                                            }


                                            for (i in 0 until jsonArray.length()) {
                                                val jsonobj = jsonArray.optJSONObject(i) ?: continue

                                                if (jsonobj.has("displayName")) {
                                                    clients.add(jsonobj.optString("displayName") + " (" + jsonobj.optString("ClientCount") + " )")
                                                    macIps.add(jsonobj.optString("displayName"))
                                                }
                                            }
                                            wlan_recylcer = parentView!!.findViewById(R.id.wlan_client_recycler)

                                            wlan_recylcer?.layoutManager = LinearLayoutManager(requireActivity())
                                            val wlanclientAdapter = WlcClientsAdapter(activity, clients, deviceName, macIps, activity?.supportFragmentManager)
                                            wlan_recylcer?.adapter = wlanclientAdapter
                                            performanceList?.visibility = View.GONE
                                            wlan_recylcer?.visibility = View.VISIBLE

                                            sub_loadingView?.visibility = View.GONE
                                            sub_emptyView?.visibility = View.GONE
                                        }
                                    }

                                    else -> fillPerformLayout(result, p)
                                }
                                return
                            }

                        } catch (e: JSONException) {
                            // A JSON error inside a branch is handled here. If the reply is an
                            // object with a message, the page is rebuilt from the stored summary
                            // with a null alarm text, which makes commonTabLayout and the alarm
                            // list return early, so only the summary card is refreshed.
                            try {
                                val errorMessage = JSONObject(result)
                                if (errorMessage.has("message")) {
                                    multiple(dials, null)
                                } else {
                                    return
                                }
                            } catch (e1: JSONException) {
                                // the response is not a JSON object; nothing to show
                            }

                            return
                        } catch (e: MalformedURLException) {
                            return
                        }

                    }
                }
            }

            // A transport failure hides the spinner and shows the error text. On the first tab it
            // uses the full-page empty view, and on any other tab the tab's message area. When no
            // tabs exist, the detail layout is also hidden.
            override fun onFailure(call: Call<String>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                loadingView?.visibility = View.GONE
                // The shown text falls back from the localised message to the plain message and
                // then to the error_title string.
                val errorMessage = t.localizedMessage ?: (t.message ?: getString(R.string.error_title))
                if (tabLayout != null) {
                    tabLayout!!.visibility = View.VISIBLE
                    if (tabLayout!!.tabCount != 0) {
                        if (tab!!.position == 0) {
                            showEmptyView(errorMessage)
                        } else {
                            sub_loadingView!!.visibility = View.GONE
                            showEmptyView_local(errorMessage)
                        }
                    } else {
                        detailLayout!!.visibility = View.GONE
                        showEmptyView_local(errorMessage)
                    }
                } else {
                    detailLayout!!.visibility = View.GONE
                    showEmptyView_local(errorMessage)
                }
            }
        })
    }

    /**
     * Shows a message inside the tab area and keeps the tab strip visible, so the user can still
     * switch tabs; Refresh runs onRetry. A null message is replaced by context: central builds
     * from 126132 report the server as unreachable, older ones name the probe, and other contexts
     * say no data.
     */
    private fun showEmptyView_local(message: String?) {
        try {
            if (isAdded) {
                val subEmptyView: View = parentView!!.findViewById(R.id.sub_emptyView)
                val emptyText: TextView = subEmptyView.findViewById(R.id.emptyMessage)
                if (message != null) {
                    emptyText.text = message
                } else {
                    if (product_context.equals(resources.getString(R.string.opm_productcontext_central), true)) {
                        if (buildnumber!!.toInt() >= 126132)
                            emptyText.text = "Unable to Reach the Server"
                        else
                            emptyText.text = "Probe " + resources.getString(R.string.server_not_reachable)
                    } else {
                        emptyText.text = getString(R.string.no_data_found)
                    }

                }
                emptyText.setTextColor(resources.getColor(R.color.list_item_sub))
                val content: TextView = subEmptyView.findViewById(R.id.content)
                content.setText(R.string.Refresh)
                if (fabAction != null)
                    fabAction!!.hide()
                content.setOnClickListener {
                    onRetry()
                }
                subEmptyView.visibility = View.VISIBLE
                tabLayout!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Opens CustomDialogFragment for ping, traceroute or workflow. The devIP argument carries the
     * id of the tapped view, stored under key_dev_ip together with the device name and a label of
     * where the action started. With no active network only a toast appears.
     */
    private fun showResponseDialog(devIP: Int, actionPlace: String) {
        if ((requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo == null) {
            Toast.makeText(context, getString(R.string.tools_noNetwork), Toast.LENGTH_SHORT).show()
        } else {
            var customDialogFragment = CustomDialogFragment()
            customDialogFragment.isDeviceWorkFLow = true

            val bundle = Bundle()
            bundle.putString(getString(R.string.key_dev_devicename), deviceName)
            bundle.putInt(getString(R.string.key_dev_ip), devIP)
            bundle.putString("action_place", actionPlace)

            customDialogFragment.arguments = bundle
            customDialogFragment.show(fragmentManager, "nn")
        }
    }

    /**
     * Pull-to-refresh removes all tabs, which lets commonTabLayout rebuild them, since it builds
     * only when the strip is empty. It stops listening to tab events until that rebuild adds the
     * listener back. The refresh spinner is stopped at once, because loadingView shows progress
     * from here on.
     */
    override fun onRefresh() {
        tabLayout?.let {
            tabLayout!!.removeAllTabs()
        }
        device_details_refresh_layout?.let {
            isPullDown = true

            // Without a network the spinner is stopped and the full-page no-network state shown;
            // the tabs stay removed until a later reload rebuilds them.
            if (!opmUtil.checkNetworkConnection()) {
                device_details_refresh_layout!!.setRefreshing(false)
                showNoNetwork()

                return
            }
            try {
                tabLayout?.removeOnTabSelectedListener(this)
                device_details_refresh_layout!!.setRefreshing(false)
                emptyView!!.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
                // The expanded dial grid is hidden so a reload starts with the "more" section
                // collapsed.
                gridview_expand!!.visibility = View.GONE
                initData()

            } catch (e: Exception) {

            }
        }
    }

    /**
     * Returns true while the detail scroll view can still scroll towards its top
     * (canScrollVertically(-1)). device_scroll must already be bound, which commonLayout does.
     */
    override fun onPullDownAction(): Boolean {
        return device_scroll!!.canScrollVertically(-1)
    }

    /**
     * Styles the selected tab and switches the content by position. The last tab is always the
     * performance list, the first tab the device details, and any other tab a snapshot table
     * fetched through requestcommon. Pull-to-refresh is enabled only on the first tab. A missing
     * network only shows a toast; the tab still sends its request, and that request ends in
     * onFailure.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {

        if (!OPMUtil.checkNetworkConnection()) {
            activity?.let {
                UIUtil.INSTANCES.showToastError(
                    it,
                    requireActivity().getString(R.string.no_network)
                )
            }
        }
        wlan_recylcer!!.visibility = View.GONE
        performanceList!!.visibility = View.GONE
        performLayout!!.removeAllViews()


        val tabPos = tab.position
        // Only tabs with a custom view are handled; a tab without one changes nothing beyond
        // clearing the views above.
        if (tab.customView != null) {
            val mTabTv = tab.customView!!.findViewById<TextView>(R.id.tab)
            mTabTv.setTextColor(Color.parseColor("#ffffff"))
            mTabTv.typeface = font2
            mTabTv.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
            hideKeyboard()
            content!!.visibility = View.VISIBLE

            if (tabPos == tabLayout!!.tabCount - 1) {
                fabAction!!.hide()
                isPerformanceSelected = true
                detailLayout!!.visibility = View.GONE
                device_details_refresh_layout!!.isEnabled = false
                showPerformanceMonitor()
            } else if (tab.position == 0) {
                isPerformanceSelected = false
                fragmentcontainer!!.visibility = View.GONE
                sub_emptyView!!.visibility = View.GONE
                performanceList!!.visibility = View.GONE
                detailLayout!!.visibility = View.VISIBLE
                device_details_refresh_layout!!.isEnabled = true
                if (sub_loadingView != null) {
                    sub_loadingView!!.visibility = View.GONE
                }
                fabAction!!.show()
            } else {
                isPerformanceSelected = false
                fragmentcontainer!!.visibility = View.GONE
                if (sub_loadingView != null) {
                    sub_loadingView!!.visibility = View.VISIBLE
                }
                sub_emptyView!!.visibility = View.GONE
                fabAction!!.hide()
                detailLayout!!.visibility = View.GONE
                val tabtext: String
                if (tab.text != null) {
                    tabtext = tab.text.toString()
                } else {
                    tabtext = ""
                }


                // Each snapshot entry is checked against the tab. When snapshotname is empty or
                // WLC_OPM, the entry matches by display name, and the plural is accepted too, so a
                // dname of "Host" matches a tab titled "Hosts". Otherwise the first widget
                // association id of the tab is compared with the entry's snapid.
                for (k in 0 until snapelements!!.size) {
                    val count = snapelements!![k].dname + "s"
                    var apikey: String? = LoginUtil.INSTANCE.apikey

                    if (snapshotname.isEmpty() || snapshotname.equals(
                            "WLC_OPM",
                            ignoreCase = true
                        )
                    ) {
                        if (tabtext.equals(
                                snapelements!![k].dname,
                                ignoreCase = true
                            ) || tabtext.equals(snapelements!![k].dname, ignoreCase = true)
                            || tabtext.equals(count, ignoreCase = true)
                        ) {
                            // Headers come from properties when a key exists there, otherwise from
                            // the raw column label. commonTabLayout adds to tab_colkeys and
                            // tab_colvalues for the same non-hidden columns, so both arrays get
                            // the same length and index i pairs a key with its header.
                            columnNames = Array(snapelements!![k].tab_colvalues.size) { "" }
                            columnKeys = Array(snapelements!![k].tab_colvalues.size) { "" }
                            for (j in 0 until snapelements!![k].tab_colvalues.size) {
                                if (properties.getProperty(snapelements!![k].tab_colvalues[j]) != null) {
                                    columnNames[j] =
                                        properties.getProperty(snapelements!![k].tab_colvalues[j])
                                } else {
                                    columnNames[j] = snapelements!![k].tab_colvalues[j]
                                }
                                columnKeys[j] = snapelements!![k].tab_colkeys[j]
                            }

                            if (product_context.equals(
                                    resources.getString(R.string.opm_productcontext_central),
                                    ignoreCase = true
                                )
                            ) {
                                // In the central context the probe key takes the place of the
                                // account key in the query.
                                apikey = prbkey
                            }
                            var domainName_URL: String? = null
                            // The path is the part of the entry's apiurl after "/client", followed
                            // by apiKey, then deviceName for WLC devices or name otherwise, plus
                            // only the first extra parameter if any. For example, apiurl
                            // "/client/api/x" with key k and device d gives
                            // "/api/x?apiKey=k&name=d".
                            domainName_URL = if (iswlc) {
                                if (!snapelements!![k].extraparameter_key.isEmpty()) {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&deviceName=" + deviceName + "&" + snapelements!![k].extraparameter_key[0] + "=" + snapelements!![k].extraparameter_value[0]
                                } else {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&deviceName=" + deviceName
                                }
                            } else {
                                if (!snapelements!![k].extraparameter_key.isEmpty()) {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&name=" + deviceName + "&" + snapelements!![k].extraparameter_key[0] + "=" + snapelements!![k].extraparameter_value[0]
                                } else {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&name=" + deviceName
                                }
                            }
                            common_ur_request = null
                            try {
                                if (product_context.equals(
                                        resources.getString(R.string.opm_productcontext_central),
                                        ignoreCase = true
                                    )
                                ) {
                                    // Central requests resolve the path against the probe URL;
                                    // other contexts go to the main server's scheme, host and
                                    // port.
                                    common_ur_request = URL(URL(prburl), domainName_URL)
                                } else {
                                    common_ur_request = URL(
                                        LoginUtil.INSTANCE.domainString,
                                        LoginUtil.INSTANCE.serverName,
                                        LoginUtil.INSTANCE.port,
                                        domainName_URL
                                    )
                                }
                                requestcommon(tabtext)
                            } catch (e: MalformedURLException) {
                                // A malformed URL leaves the tab without a request
                            }
                        }
                    } else {
                        if (!listoftabwidgets.isEmpty()) {
                            val tabpositions = listoftabwidgets[tab.position]
                            val tabname = tabids[tab.position]
                            val snapids = tabpositions[tabname]
                            if (snapids != null && snapids[0].equals(
                                    snapelements!![k].snapid,
                                    ignoreCase = true
                                )
                            ) {
                                try {
                                    var domainNameandURL: String?
                                    if (!snapelements!![k].extraparameter_key.isEmpty()) {
                                        domainNameandURL = (snapelements!![k].apiurl!!.split(
                                            "/client".toRegex()
                                        )
                                            .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&name=" + deviceName + "&" + snapelements!![k].extraparameter_key[0] + "=" + snapelements!![k].extraparameter_value[0]
                                    } else {
                                        // Without extra parameters, the query key for the device
                                        // name comes from the entry's parameter field, so
                                        // parameter "dev" gives "...?apiKey=k&dev=d".
                                        domainNameandURL = "&" + snapelements!![k].parameter + "="
                                        domainNameandURL =
                                            ((snapelements!![k].apiurl!!.split("/client".toRegex())
                                                .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + domainNameandURL + deviceName)
                                    }
                                    common_ur_request = null
                                    if (product_context.equals(
                                            resources.getString(R.string.opm_productcontext_central),
                                            ignoreCase = true
                                        )
                                    ) {
                                        common_ur_request = URL(URL(prburl), domainNameandURL!!)
                                    } else {
                                        common_ur_request = URL(
                                            LoginUtil.INSTANCE.domainString,
                                            LoginUtil.INSTANCE.serverName,
                                            LoginUtil.INSTANCE.port,
                                            domainNameandURL!!
                                        )
                                    }
                                    requestcommon(tabtext)
                                } catch (e: MalformedURLException) {
                                    // A malformed URL leaves the tab without a request
                                }
                            }
                        }
                    }
                    device_details_refresh_layout!!.isEnabled = false
                }
            }
        }
    }

    /**
     * Builds a new adapter each time the last tab is chosen, then starts the list load and
     * attaches the observers. In demo mode a poll tap only shows a not-authorised dialog and
     * redraws that row. Otherwise the row index is recorded, so the observers can redraw it when
     * data, a no-network signal or a timeout arrives.
     */
    private fun showPerformanceMonitor() {
        performanceList!!.visibility = View.VISIBLE
        AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Performance_Monitor_Clicked)

        performanceListAdapter =
            PerformanceListAdapter(
                fragment = this,
                deviceName = deviceName!!,
                productType = product_context!!,
                pollClickedCallBack = { index, monitorName, monitorAttribute, monitorType ->
                    if (LoginModuleUtil.isDemoSelected()) {
                        val alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
                        alertDialogBuilder.setCustomTitle(
                            UIUtil.INSTANCES.getAlertDialogTitle(
                                context,
                                getString(R.string.error)
                            )
                        )
                            .setMessage(properties!!.getProperty("webclient.api.demoopmanager.notauthmsg"))
                        alertDialogBuilder.setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }

                        val dialog = alertDialogBuilder.create()
                        dialog.setOnShowListener {

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(resources.getColor(R.color.darkmode_blue))

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 17f
                        }
                        dialog.show()
                        val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                        tv.textSize = 17f
                        performanceListAdapter!!.notifyItemChanged(index)
                    } else {
                        currentPollingMonitors.add(index)
                        istoastshown = true
                        pViewModel!!.postPollDetails(
                            index,
                            deviceName!!,
                            monitorName!!,
                            monitorType!!
                        )
                    }
                    false
                }
            )
        performanceList!!.layoutManager = LinearLayoutManager(context)
        performanceList!!.adapter = performanceListAdapter

        initPerformanceViewModel()
        initPObservers()
    }

    /**
     * Registers every view-model observer once per view lifecycle. The identity check against
     * pObserversOwner makes repeated calls from onResume and showPerformanceMonitor return at
     * once. When the view is recreated, the old observers have already been removed with their
     * destroyed owner, and a new set is added.
     */
    private fun initPObservers() {
        if (pObserversOwner === viewLifecycleOwner) return
        pObserversOwner = viewLifecycleOwner


        // Loading swaps the list for the tab spinner and back, but only while the performance tab
        // is showing.
        pViewModel!!.isLoading.observe(viewLifecycleOwner) {
            if (isPerformanceSelected) {
                if (it) {

                    sub_loadingView!!.visibility = View.VISIBLE
                    performanceList!!.visibility = View.GONE
                } else {

                    sub_loadingView!!.visibility = View.GONE
                    performanceList!!.visibility = View.VISIBLE
                }
            }

        }

        // While a poll is running (isPollingLD), list updates are ignored. Otherwise an empty list
        // shows the no-data message, and a non-empty one is submitted, after which the rows being
        // polled are redrawn and the pending set is cleared.
        pViewModel!!.mData.observe(viewLifecycleOwner) {
            if (isPerformanceSelected) {
                if (pViewModel!!.isPollingLD) {
                    // nothing to update while polling
                } else {
                    if (it.isNullOrEmpty()) {
                        showMessage(resources.getString(R.string.no_data_found))
                    } else {
                        performanceList!!.visibility = View.VISIBLE

                        hideMessageLayout()
                        performanceListAdapter!!.submitList(it)

                        for (index in currentPollingMonitors) {
                            performanceListAdapter!!.notifyItemChanged(index)
                        }
                        currentPollingMonitors.clear()
                    }
                }
            }
        }


        // Shows a no-network dialog, redraws the pending rows and clears them. It then resets the
        // flag to false, because LiveData hands its latest value to new observers, and a stale
        // true would open the dialog again.
        pViewModel!!.noNetwork.observe(viewLifecycleOwner) {
            if (it) {
                val alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
                alertDialogBuilder.setCustomTitle(
                    UIUtil.INSTANCES.getAlertDialogTitle(context, getString(R.string.error))
                ).setMessage(getString(R.string.no_network))
                alertDialogBuilder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }

                val dialog = alertDialogBuilder.create()
                dialog.setOnShowListener {

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(R.color.darkmode_blue))

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 17f
                }
                dialog.show()
                val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                tv.textSize = 17f

                for (index in currentPollingMonitors) {
                    performanceListAdapter!!.notifyItemChanged(index)
                }
                currentPollingMonitors.clear()
                pViewModel!!.noNetwork.value = false
            }
        }
        //shows the reported error message, if any
        pViewModel!!.errorAccrued.observe(viewLifecycleOwner) {
            // Both parts are needed: the first flags an error and the second must carry the text
            // to show.
            if(it.first && it.second != null) {
                showMessage(it.second!!)
            }
        }
        pViewModel!!.apply {
            // Poll errors show their text in the tab message area only while the performance tab
            // is showing.
            errorInPoll.observe(viewLifecycleOwner) {
                /**
                 * when an error is occurred in polling
                 */
                if (isPerformanceSelected) {
                    showMessage(it.second)
                }

            }

            // A timeout shows a dialog and redraws the rows that were waiting, so their poll state
            // is reset in the list.
            pollTimeOut.observe(viewLifecycleOwner) {
                if (isPerformanceSelected) {
                    /**
                     * When Polling is timed out
                     */
                    if (it) {
                        val alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
                        alertDialogBuilder.setCustomTitle(
                            UIUtil.INSTANCES.getAlertDialogTitle(context, getString(R.string.error))
                        ).setMessage(getString(R.string.server_timeout))
                        alertDialogBuilder.setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }

                        val dialog = alertDialogBuilder.create()
                        dialog.setOnShowListener {

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(resources.getColor(R.color.darkmode_blue))

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 17f
                        }
                        dialog.show()
                        val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                        tv.textSize = 17f

                        for (index in currentPollingMonitors) {
                            performanceListAdapter!!.notifyItemChanged(index)
                        }

                        currentPollingMonitors.clear()

                    }
                }
            }

            //when data is unavailable
            isDataAvailable.observe(viewLifecycleOwner) {
                /***
                 * when the data is not available in the device
                 */
            }
            //when polling is failed due to network
            isNetworkAvailable.observe(viewLifecycleOwner) {
                /***
                 * when there is no network
                 */
            }

            isPollingFailed.observe(viewLifecycleOwner) {
                /**
                 *  when polling api failed
                 */
            }
            timeout.observe(viewLifecycleOwner) {
                /***
                 * when the polled request is timed out
                 */
            }
            polledValue.observe(viewLifecycleOwner) {
                /**
                 * when poll request is completed
                 */
            }
        }
    }

    /**
     * ViewModelProvider(this) returns the same instance for this fragment across calls, so the
     * data it already holds is kept. In the central context the probe key is passed when known; an
     * empty key is used only when a probe is selected, and with neither, no load starts.
     */
    private fun initPerformanceViewModel(){

        pViewModel = ViewModelProvider(this).get(PerformanceListViewModel::class.java)
        if (product_context.equals(resources.getString(R.string.opm_productcontext_central), true)) {
            if(prbkey!=null)
                pViewModel!!.getPerformanceList(deviceName!!,false, prbkey!!)
            else if(OPMDelegate.dINSTANCE.isProbeSelected=="true"){
                pViewModel!!.getPerformanceList(deviceName!!,false,"")
            }
        } else {
                pViewModel!!.getPerformanceList(deviceName!!,false, "")
        }



    }

    /**
     * Same branching as initPerformanceViewModel, but it forwards forceRefresh and expects
     * pViewModel to exist already.
     */
    private fun updatePerformanceViewModel(forceRefresh: Boolean){

        if (product_context.equals(resources.getString(R.string.opm_productcontext_central), true)) {
            if(prbkey!=null)
            pViewModel!!.getPerformanceList(deviceName!!,forceRefresh, prbkey!!)
            else if(OPMDelegate.dINSTANCE.isProbeSelected=="true"){
                pViewModel!!.getPerformanceList(deviceName!!,forceRefresh,"")
            }
        } else {
            pViewModel!!.getPerformanceList(deviceName!!,forceRefresh, "")
        }
    }

    /**
     * A toast shows only while istoastshown is true and both the text and a context exist.
     */
    private fun showToast(res: String?) {
        if (istoastshown) {
            if (res != null && context != null)
                Toast.makeText(context, res, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Brings back the performance list and hides both the message and the tab spinner.
     */
    private fun hideMessageLayout() {
        sub_emptyView!!.visibility = View.GONE
        performanceList!!.visibility= View.VISIBLE
        sub_loadingView?.visibility= View.GONE
    }

    /**
     * Replaces the performance list and the details with a message in the tab area, keeping the
     * tabs visible. Its Refresh link hides the message and reloads the list without forcing,
     * passing prbkey when known and an empty key otherwise.
     */
    private fun showMessage(msg: String?) {

        try {
            sub_loadingView?.visibility= View.GONE
            performanceList!!.visibility= View.GONE
            detailLayout!!.visibility= View.GONE
            sub_emptyView!!.visibility = View.VISIBLE


            (sub_emptyView!!.findViewById(R.id.emptyMessage) as TextView).text = msg

            fabAction?.hide()
            sub_emptyView!!.findViewById<TextView>(R.id.content).setOnClickListener {
                hideMessageLayout()
                if(prbkey!=null)
                    pViewModel!!.getPerformanceList(deviceName!!,false, prbkey!!)
                else
                    pViewModel!!.getPerformanceList(deviceName!!,false, "")


            }
            tabLayout!!.visibility = View.VISIBLE

        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Draws a tab reply by request code. Code 4 builds the monitor table, code 16 fills the
     * additional detail card from an object's keys, and code 10 fills the cluster detail card for
     * non-host entity types. Every other code picks headers and JSON keys, parses an array or the
     * result array of an object, and adds a GetTable view to performLayout.
     */
    private fun fillPerformLayout(response: String, requestCode: Int) {

        // The nutanix detail view and the additional detail header keep the sub loading view
        when (requestCode) {

            10, REQUEST_NUTANIX_ADDITIONALDETAIL -> {}
            else -> sub_loadingView?.visibility = View.GONE
        }

        when (requestCode) {

            // Each monitor becomes four cells: DISPLAYNAME, the value of its first data point,
            // interval and lastCollectedTime, with "-" for any that is missing. An empty monitors
            // array, or a reply without performanceMonitors or monitors, shows the no-data message
            // instead.
            REQUEST_PERFORMANCELAYOUT -> {

                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("performanceMonitors")) {


                        val resp = jsonObject.optJSONObject("performanceMonitors")
                        if (resp.has("monitors")) {
                            val monitors = resp.optJSONArray("monitors")

                            // Header keys come from a resource array and are replaced by their
                            // labels in properties when present.
                            val colNames = resources.getStringArray(R.array.performance_monitor)
                            for (i in colNames.indices) {
                                if (properties.getProperty(colNames[i]) != null)
                                    colNames[i] = properties.getProperty(colNames[i])
                            }

                            val mainList = ArrayList<ArrayList<String>>()                                      // This object holds the entire list
                            var mainObj: ArrayList<String>
                            val resultArray = resp.optJSONArray("monitors")

                            if (monitors.length() != 0) {

                                for (i in 0 until resultArray.length()) {
                                    mainObj = ArrayList<String>()
                                    mainObj.add(resultArray.optJSONObject(i).optString("DISPLAYNAME"))

                                    val monitorobj = resultArray.optJSONObject(i)
                                    if (monitorobj.has("data")) {
                                        val dataObj = monitorobj.optJSONArray("data")?.optJSONObject(0)
                                        if (dataObj != null && dataObj.has("value"))
                                            mainObj.add(dataObj.optString("value"))
                                        else
                                            mainObj.add("-")
                                    } else {
                                        mainObj.add("-")
                                    }
                                    if (resultArray.optJSONObject(i).has("interval")) {
                                        mainObj.add(resultArray.optJSONObject(i).optString("interval"))
                                    } else {
                                        mainObj.add("-")
                                    }

                                    if (resultArray.optJSONObject(i).has("lastCollectedTime")) {
                                        mainObj.add(resultArray.optJSONObject(i).optString("lastCollectedTime"))
                                    } else {
                                        mainObj.add("-")
                                    }

                                    mainList.add(mainObj)
                                }
                                // One weight per column, matching the four header entries and the
                                // four cells built for each row.
                                val cellWeight = floatArrayOf(0.4f, 0.35f, 0.5f, 0.4f)
                                val getTable = GetTable()
                                getTable.multilines = true
                                performLayout!!.removeAllViews()
                                performLayout!!.addView(getTable.getTableView(mainList, cellWeight, colNames, context, booleanArrayOf(false, false, false, false), null) as View)

                                loadingView?.visibility = View.GONE
                                sub_emptyView!!.visibility = View.GONE
                                performLayout!!.scrollTo(0, 0)
                            } else {
                                showNoDataAvailable()
                            }
                        } else {
                            showNoDataAvailable()
                        }
                    } else {
                        showNoDataAvailable()
                    }

                } catch (e: JSONException) {
                }

            }

            // The first pass counts the object's keys so the array can be sized; the second fills
            // it in the object's key order. Headers are fixed lists per snapshot name, and the row
            // loop below uses only the indices both arrays share. With six keys and four headers,
            // only the first four keys get rows.
            REQUEST_NUTANIX_ADDITIONALDETAIL -> {
                columnKeys = arrayOf()
                columnNames = arrayOf()
                try {
                    var count = 0
                    val jsonObject = JSONObject(response)
                    run {
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            keys.next().toString()
                            count++
                        }
                    }

                    columnKeys = Array(count) { "" }
                    run {
                        var i = 0
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            columnKeys[i] = keys.next().toString()
                            i++
                        }
                    }

                    if (snapshotname.equals("OPMMerakiMS", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Direct Clients", "Serial No", "Model", "Active Ports", "Firmware Version")
                    } else if (snapshotname.equals("OPMMerakiMR", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Serial No", "Model", "Firmware Version")
                    } else if (snapshotname.equals("OPMMerakiMV", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Serial No", "Model", "Firmware Version")
                    } else if (snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Serial No", "Model", "Firmware Version")
                    }

                } catch (e: JSONException) {

                }

                val title = parentView!!.findViewById<View>(R.id.nutanix_header) as TextView
                val layout = parentView!!.findViewById<View>(R.id.nutanix_detail_layyout) as LinearLayout
                // The card appears only while the tab strip is visible, the device is not a WLC
                // and a snapshot name is set; an error reply hides it.
                if (tabLayout!!.visibility != View.GONE && !iswlc) {
                    if (snapshotname.length != 0) {
                        try {
                            val jsonObject = JSONObject(response)
                            if (jsonObject.has("error")) {
                                title.visibility = View.GONE
                                layout.visibility = View.GONE
                                return
                            } else {
                                title.visibility = View.VISIBLE
                                layout.visibility = View.VISIBLE
                                var views: View
                                val columnkeys = columnKeys
                                val columnnames = columnNames


                                if (snapshotname.equals("OPMMerakiMS", ignoreCase = true)) {
                                    title.text = "Meraki MS Info"
                                } else if (snapshotname.equals("OPMMerakiMR", ignoreCase = true)) {
                                    title.text = "Meraki MR Info"
                                } else if (snapshotname.equals("OPMMerakiMV", ignoreCase = true)) {
                                    title.text = "Meraki MV Info"
                                } else if (snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                                    title.text = "Meraki MX Info"
                                }

                                val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                for (i in columnkeys.indices.intersect(columnnames.indices)) {
                                    views = inflater.inflate(R.layout.device_detail_textview_layout, null)
                                    // Even-indexed rows (0, 2, 4…) get the cell background, so the
                                    // rows alternate in shade.
                                    if (i % 2 == 0)
                                        views.setBackgroundColor(resources.getColor(R.color.cell_background))
                                    (views.findViewById<View>(R.id.key) as TextView).text = columnnames[i]
                                    if (jsonObject.has(columnkeys[i])) {
                                        (views.findViewById<View>(R.id.value) as TextView).text = jsonObject.optString(columnkeys[i])
                                    }

                                    layout.addView(views)
                                }
                            }
                        } catch (e: JSONException) {
                        }

                        title.visibility = View.VISIBLE
                        layout.visibility = View.VISIBLE
                    } else {
                        title.visibility = View.GONE
                        layout.visibility = View.GONE
                    }
                } else {
                    title.visibility = View.GONE
                    layout.visibility = View.GONE
                }
            }
            // Code 10 fills the cluster detail card only for entity types other than the two
            // virtual-host types; for those two nothing is drawn.
            10 -> if (entityType != null) {
                if (!(entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)))
                    nutanixDetailView(response)
            }
            else -> {

                var detailTitle: Array<String>
                var colNames: Array<String>
                when (requestCode) {
                    // For the snapshot names checked here, the second one gets headers from a
                    // resource array and fixed keys for its SSID table. Every other case reuses
                    // columnNames and columnKeys as onTabSelected or the additional-detail branch
                    // left them.
                    11, 13, 14 -> {

                        if (snapshotname.equals("OPMMerakiMS", ignoreCase = true) || snapshotname.equals("OPMMerakiMR", ignoreCase = true) || snapshotname.equals("OPMMerakiMV", ignoreCase = true) || snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {

                            if (snapshotname.equals("OPMMerakiMR", ignoreCase = true)) {
                                detailTitle = resources.getStringArray(R.array.miraki_mr_ssid)
                                for (i in detailTitle.indices) {
                                    if (properties.getProperty(detailTitle[i]) != null)
                                        detailTitle[i] = properties.getProperty(detailTitle[i])
                                }

                                colNames = arrayOf("ssidName", "lastpolledtime", "ClientCount", "usage")
                            } else {
                                detailTitle = columnNames
                                colNames = columnKeys
                            }
                        } else {
                            detailTitle = columnNames
                            colNames = columnKeys
                        }
                    }
                    REQUEST_NUTANIX_DISK -> {
                        detailTitle = arrayOf("UUID", "Disk Address", "Disk Capacity (GB)")
                        colNames = arrayOf("UUID", "DISKADDRESS", "CAPACITY")
                    }
                    // Host lists use different keys for the two virtual-host types than for the
                    // other entity types; each set has four keys, matching its header array.
                    6 -> if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                        detailTitle = resources.getStringArray(R.array.vcenter_host)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DISPLAYNAME", "POWER_STATE", "STATUS_STR", "MEM_CAPACITY_MB")
                    } else {
                        detailTitle = resources.getStringArray(R.array.nutanix_host)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DISPLAYNAME", "IPADDRESS", "statusStr", "HYPERVISORDETAIL")
                    }
                    REQUEST_NUTANIX_VIRTUALMACHINE -> if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                        colNames = arrayOf("DISPLAYNAME", "IPADDRESS", "STATUS_STR", "VM_POWERSTATE")
                        detailTitle = resources.getStringArray(R.array.vmware_vms)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                    } else {
                        detailTitle = resources.getStringArray(R.array.nutanix_virtualmachine)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DISPLAYNAME", "IPADDRESS", "statusStr", "VMSTATE")
                    }
                    REQUEST_NUTANIX_DISKS -> {
                        detailTitle = resources.getStringArray(R.array.nutanix_disks)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("SERIALNUMBER", "STATUS", "CAPACITY", "USAGE")
                    }
                    REQUEST_WLC_ACCESSPOINTS -> {
                        detailTitle = resources.getStringArray(R.array.wlc_accesspoints)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("apDisplayName", "macAddress", "ipAddress", "channels")
                    }
                    15 -> {
                        detailTitle = resources.getStringArray(R.array.vmware_datastores)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DATASTORENAME", "CAPACITY_MB", "FREESPACE_MB", "HostCount")
                    }
                    17 -> {
                        detailTitle = resources.getStringArray(R.array.miraki_mr_clients)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }

                        colNames = arrayOf("clientName", "macAddress", "ipAddress", "ssid", "snr", "speed", "connectedTime")
                    }
                    18 -> {
                        detailTitle = resources.getStringArray(R.array.miraki_ms_ports)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }

                        colNames = arrayOf("portId", "name", "type", "vlan", "rstpEnabled", "poeEnabled", "link")
                    }
                    else -> {
                        detailTitle = resources.getStringArray(R.array.nutanix_storagecontainer)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("NAME", "CAPACITY", "USAGE")
                    }
                }

                // The reply may be a bare array; an object with an error, whose message is shown
                // in the tab area with the Refresh link hidden; or an object with a result array.
                // Anything else leaves the empty array, so no table is added.
                var jsonArray: JSONArray? = JSONArray()
                try {
                    jsonArray = JSONArray(response)
                } catch (e: JSONException) {
                    try {
                        val jsonObject = JSONObject(response)

                        if (jsonObject.has("error")) {
                            val error = jsonObject.optJSONObject("error")
                            if (error.has("message")) {

                                (sub_emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView).text = error.optString("message")
                                val textView = sub_emptyView!!.findViewById<View>(R.id.content) as TextView
                                textView.setText(R.string.Refresh)
                                textView.visibility = View.GONE
                                if (fabAction != null) fabAction!!.hide()
                                sub_emptyView!!.visibility = View.VISIBLE

                            }
                        } else if (jsonObject.has("result")) {
                            jsonArray = jsonObject.optJSONArray("result")
                        }
                    } catch (x: Exception) {

                    }
                }

                if (jsonArray != null && jsonArray.length() != 0) {
                    val mainList = ArrayList<ArrayList<String>>()                                      // This object holds the entire list
                    var mainObj: ArrayList<String>
                    val deviceNames = ArrayList<String>()
                    var name: String
                    var status: String
                    var deviceitem: String
                    // Each row has one cell per key, in colNames order, with "-" for a missing
                    // key. For the two virtual-host types a STATUS value is split on ";" and its
                    // second part shown, so "2;Down" shows "Down"; a value with no second part
                    // ends in the catch and shows "-".
                    for (i in 0 until Objects.requireNonNull(jsonArray).length()) {
                        mainObj = ArrayList()
                        if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                            for (j in colNames.indices) {
                                deviceitem = colNames[j]

                                if (jsonArray!!.optJSONObject(i).has(deviceitem)) {
                                    try {

                                        if (deviceitem.equals("STATUS", ignoreCase = true)) {
                                            // STATUS holds ';'-separated parts, the second one is shown
                                            status = jsonArray!!.optJSONObject(i).optString(deviceitem)
                                            val arr = status.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                            mainObj.add(arr[1])
                                        } else {
                                            mainObj.add(jsonArray!!.optJSONObject(i).optString(deviceitem))
                                        }
                                    } catch (e: Exception) {
                                        mainObj.add("-")
                                    }

                                } else {
                                    mainObj.add("-")
                                }
                            }
                        } else {
                            for (j in colNames.indices) {
                                deviceitem = colNames[j]
                                if (jsonArray!!.optJSONObject(i).has(deviceitem)) {
                                    if (deviceitem.equals("statusStr", ignoreCase = true)) {

                                        mainObj.add(jsonArray!!.optJSONObject(i).optString("statusStr"))
                                    } else
                                        mainObj.add(jsonArray!!.optJSONObject(i).optString(deviceitem))
                                } else {
                                    mainObj.add("-")
                                }

                            }
                        }

                        // Each row also records a name taken from NAME, then deviceName, then "-";
                        // GetTable receives this list for the tables that set deviceNames.
                        if (jsonArray!!.optJSONObject(i).has("NAME")) {
                            name = jsonArray!!.optJSONObject(i).optString("NAME")

                            deviceNames.add(name)
                        } else if (jsonArray!!.optJSONObject(i).has("deviceName")) {
                            name = jsonArray!!.optJSONObject(i).optString("deviceName")
                            deviceNames.add(name)
                        } else {
                            deviceNames.add("-")
                        }

                        mainList.add(mainObj)
                    }

                    performanceList!!.setVisibility(View.GONE)
                    performLayout!!.removeAllViews()
                    val getTable = GetTable()
                    getTable.multilines = true
                    getTable.nutanixtype = 1
                    loadingView?.visibility = View.GONE
                    sub_emptyView!!.visibility = View.GONE
                    // Each table gets one weight and one boolean per column. this is passed as the
                    // ClickedTableCell listener, so GetTable can call back into clickedCellAt.
                    when (requestCode) {
                        REQUEST_NUTANIX_DISK -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false), this) as View)
                        }
                        6 -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            getTable.status_column = 3
                            getTable.deviceNames = deviceNames
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, false, false, false), this) as View)
                        }
                        REQUEST_NUTANIX_VIRTUALMACHINE -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            getTable.status_column = 3
                            getTable.deviceNames = deviceNames
                            if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {

                                performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, true, false, false), this) as View)
                            } else {

                                performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, false, false, false), this) as View)
                            }
                        }
                        REQUEST_NUTANIX_CONTAINER -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f)

                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false), this) as View)
                        }
                        REQUEST_NUTANIX_DISKS -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            getTable.status_column = 2
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false), this) as View)
                        }
                        11 -> {

                            val cellWeight = floatArrayOf(0.35f, 0.25f, 0.25f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false), this) as View)
                        }
                        REQUEST_WLC_ACCESSPOINTS -> {

                            getTable.accespoint = true
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, false, false, false), this) as View)
                        }
                        13 -> {

                            val cellWeight = floatArrayOf(0.30f, 0.25f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false), this) as View)
                        }
                        15 -> {
                            getTable.deviceNames = deviceNames
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false), this) as View)
                        }
                        17 -> {
                            getTable.deviceNames = deviceNames
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false, false, false, false), this) as View)
                        }
                        18 -> {
                            getTable.deviceNames = deviceNames
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false, false, false, false), this) as View)
                        }
                        else -> {
                        }

                    }
                    // The horizontal scroll is reset so a new table starts at its first column.
                    performLayout!!.scrollTo(0, 0)
                }
            }
        }
    }

    /**
     * Fills the detail card under the tabs for cluster, host, VM and virtual-host entities. It
     * shows only when the tab strip is visible, the device is not a WLC and there are at least
     * three tabs. An error reply shows the header with the error message instead of rows.
     */
    private fun nutanixDetailView(result: String) {

        val nutanix_header: TextView = parentView!!.findViewById(R.id.nutanix_header)
        val nutanix_error: TextView = parentView!!.findViewById(R.id.nutanix_error)

        val nutanix_detail_layyout: LinearLayout = parentView!!.findViewById(R.id.nutanix_detail_layyout)

        if (tabLayout!!.visibility == View.GONE || iswlc) {
            nutanix_header.visibility = View.GONE
            nutanix_detail_layyout.visibility = View.GONE
            return
        } else {
            if (!(tabLayout!!.tabCount >= 3)) {
                nutanix_header.visibility = View.GONE
                nutanix_detail_layyout.visibility = View.GONE
                return
            }

        }
        try {
            val jsonObject = JSONObject(result)
            if (jsonObject.has("error")) {
                val error = jsonObject.optJSONObject("error")
                if (error != null && error.has("message")) {

                    nutanix_error.text = error.optString("message")
                    nutanix_header.visibility = View.VISIBLE
                    nutanix_detail_layyout.visibility = View.GONE
                    nutanix_error.visibility = View.VISIBLE
                } else {
                    nutanix_header.visibility = View.VISIBLE
                    nutanix_detail_layyout.visibility = View.GONE
                }
                return
            } else {
                if (jsonObject.has("error")) {
                    nutanix_header.visibility = View.GONE
                    nutanix_detail_layyout.visibility = View.GONE
                    return
                } else {
                    nutanix_header.visibility = View.VISIBLE
                    nutanix_detail_layyout.visibility = View.VISIBLE

                }


            }

            // Row labels and the matching JSON keys, chosen by entity type
            var detailsKey: Array<String>
            var valuesKey: Array<String>
            // A cluster gets eight rows and a cluster host nine. The two virtual-host types take
            // their labels from a resource array with fourteen keys, and the vCenter type then
            // replaces both with its own eight. Any other entity type is treated as a virtual
            // machine with twelve rows. Labels and keys are matched by index.
            if (entityType.equals("Nutanix-Cluster", ignoreCase = true)) {
                nutanix_header.text =
                    resources.getString(R.string.device_detail_nutanix_cluster_label)
                detailsKey = arrayOf(
                    "AOS Version",
                    "NCC Version",
                    "Storage Capacity (GB)",
                    "Total Nu of VMs",
                    "Monitered VMs",
                    "Redundancy Factor",
                    "UUID",
                    "Last Updated Time"
                )
                valuesKey = arrayOf(
                    "AOSVERSION",
                    "NCC_VERSION",
                    "STORAGECAPACITY",
                    "NoOfVm",
                    "MonitoringVm",
                    "REDUNDANCYFACTOR",
                    "uuid",
                    "LASTUPDATEDTIME"
                )
            } else if (entityType.equals("Nutanix-Host", ignoreCase = true)) {
                // The header falls back to the key text itself when properties has no label for
                // it.
                if (properties.getProperty("opm.device.hostdetails") != null) {
                    nutanix_header.text =
                        properties.getProperty("opm.device.hostdetails")
                } else
                    nutanix_header.text = "opm.device.hostdetails"
                detailsKey = arrayOf(
                    "Hypervisor",
                    "Disk Capacity (GB)",
                    "Memory (GB)",
                    "CPU Model",
                    "CPU Cores",
                    "Total Nu of VMs",
                    "UUID",
                    "Cluster Name",
                    "Boot Time"
                )
                valuesKey = arrayOf(
                    "HYPERVISORDETAIL",
                    "DISKCAPACITY",
                    "MEMORYCAPACITY",
                    "CPUMODEL",
                    "NUMCPUCORES",
                    "TotalVms",
                    "uuid",
                    "CLUSTERNAME",
                    "BOOTTIME"
                )
            } else if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals(
                    "VMware-vCenter",
                    ignoreCase = true
                )
            ) {
                nutanix_header.text = "Host Info"
                detailsKey = resources.getStringArray(R.array.VM_hostinfo)
                for (i in detailsKey.indices) {
                    if (properties.getProperty(detailsKey[i]) != null)
                        detailsKey[i] = properties.getProperty(detailsKey[i])
                }
                valuesKey = arrayOf(
                    "ENTITYNAME",
                    "CPU_CORES",
                    "CPU_MODEL",
                    "BUILD_INFO",
                    "MEM_CAPACITY_MB",
                    "NUM_PNIC",
                    "NUM_HBA",
                    "CONNECTION_STATUS",
                    "LASTUPDATEDTIME",
                    "VCENTERNAME",
                    "HARDWARE_MODEL",
                    "HARDWARE_VENDOR",
                    "TotalVms",
                    "TotalDataStores"
                )
                if (entityType.equals("VMware-vCenter", ignoreCase = true)) {
                    nutanix_header.text = "VCenter Info"
                    detailsKey = resources.getStringArray(R.array.VM_centerinfo)
                    for (i in detailsKey.indices) {
                        if (properties.getProperty(detailsKey[i]) != null)
                            detailsKey[i] = properties.getProperty(detailsKey[i])
                    }
                    valuesKey = arrayOf(
                        "INSTANCE_UUID",
                        "LASTUPDATEDTIME",
                        "PRODUCT_TYPE",
                        "NoOfVm",
                        "MonitoringVm",
                        "UPDATE_INTERVAL",
                        "VCENTER_BUILD_NUMBER",
                        "VCENTER_VERSION"
                    )
                }
            } else {
                if (properties.getProperty("webclient.snapshot.name.vm.details") != null) {
                    nutanix_header.text =
                        properties.getProperty("webclient.snapshot.name.vm.details")
                } else
                    nutanix_header.setText(R.string.device_summary_vm_machine_details)
                detailsKey = arrayOf(
                    "Entity Name",
                    "Is Controller VM",
                    "Power State",
                    "Tools Mounted",
                    "Disk Capacity (GB)",
                    "Memory (GB)",
                    "Memory Reserved (GB)",
                    "vCPUs",
                    "Network Adapters",
                    "UUID",
                    "Cluster Name",
                    "Host Name"
                )
                valuesKey = arrayOf(
                    "ENTITYNAME",
                    "ISCONTROLLERVM",
                    "VM_POWERSTATE",
                    "TOOLSMOUNTED",
                    "DISKCAPACITY",
                    "MEMORYCAPACITY",
                    "MEMRESERVEDCAPACITY",
                    "VCPUCOUNT",
                    "NOOFNETWORKADAPTERS",
                    "uuid",
                    "clusterName",
                    "hostName"
                )
            }

            val inflater =
                requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Cleared before the loop, so each call lists a single set of rows.
            nutanix_detail_layyout.removeAllViews()
            for (i in valuesKey.indices) {
                // The container is used only as the parent for layout parameters during inflation;
                // attachToRoot is false, and each row is added to the card instead.
                val detailLayout: ViewGroup =
                    parentView!!.findViewById(R.id.textview_layout)

                val textviews_layout: View = inflater.inflate(
                    R.layout.device_detail_textview_layout,
                    detailLayout,
                    false
                )
                // Shade every other row
                if (i % 2 == 0) textviews_layout.setBackgroundColor(
                    resources.getColor(
                        R.color.cell_background
                    )
                )

                val key: TextView = textviews_layout.findViewById(R.id.key)
                val value: TextView = textviews_layout.findViewById(R.id.value)

                key.text = detailsKey[i]
                // A key missing from the reply leaves the row's value empty while its label still
                // shows.
                if (jsonObject.has(valuesKey[i])) {
                    value.text = jsonObject.optString(valuesKey[i])
                }
                // Rows are appended to the layout cleared before the loop, so each call shows one set.
                nutanix_detail_layyout.addView(textviews_layout)
            }

        } catch (e: JSONException) {
        }

    }

    /**
     * Shows the NoData message in the tab area with Refresh hidden, hides the list and the
     * details, and keeps the tab strip visible.
     */
    private fun showNoDataAvailable() {
        var emptyView: View?
        try {
            performanceList!!.visibility = View.GONE
            detailLayout!!.visibility = View.GONE
            sub_emptyView!!.visibility = View.VISIBLE
            emptyView = sub_emptyView!!.findViewById(R.id.emptyMessage)
            (emptyView as TextView?)!!.setText(R.string.NoData)
            fabAction?.hide()
            val content: TextView = sub_emptyView!!.findViewById(R.id.content)
            content.visibility = View.GONE
            tabLayout!!.visibility = View.VISIBLE
        } catch (e: Exception) {
        }

    }

    /**
     * Reverses the selected styling: the text becomes white at partial alpha (#80ffffff), with the
     * regular typeface and the plain tab background.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val customView = tab.customView
        if (customView != null) {
            val tabText = customView.findViewById<TextView>(R.id.tab)
            tabText.setTextColor(Color.parseColor("#80ffffff"))
            tabText.typeface = this.font1
            tabText.setBackgroundColor(resources.getColor(R.color.home_tab_background))

        }
    }

    /**
     * Opens the tapped group member in a new CommonDetailsPagerFragment. A Group member opens as a
     * group page, a Device as a device page, and an Interface as an interface page that also
     * carries the member's JSON. The adapter must be a GroupDeviceListAdapter; any other type
     * throws and the tap is ignored.
     */
    override fun onItemClick(view: View, position: Int, adapter: RecyclerView.Adapter<*>) {
        try {
            val jsonObject = (adapter as GroupDeviceListAdapter).getJsonObjectAtPosition(position).paramObject

            // Shared details data is cleared before the next page is opened, the same step
            // clickedCellAt takes.
            OPMUtil.setDetailsData(null)
            val bundle = Bundle()
            if (jsonObject.has("groupType")) {
                if (jsonObject.optString("groupType").equals("Group", ignoreCase = true)) {
                    val name = jsonObject.optString("name")
                    bundle.putString(requireContext().getString(R.string.key_dev_devicename), name)
                    bundle.putString("fragment", "GroupDetailsFragment")
                    bundle.putString("type", getString(R.string.inventory_groups))
                    bundle.putInt("position", position)
                    val commonDetailsPagerFragment = CommonDetailsPagerFragment()
                    commonDetailsPagerFragment.fragmentType = FragmentType.device
                    commonDetailsPagerFragment.arguments = bundle

                    switchContentFragment(commonDetailsPagerFragment)

                } else if (jsonObject.optString("groupType")
                        .equals("Device", ignoreCase = true)
                ) {
                    val name = jsonObject.optString("name")
                    bundle.putString(requireContext().getString(R.string.key_dev_devicename), name)
                    bundle.putBoolean(requireContext().getString(R.string.key_ack_message), false)
                    bundle.putString("fragment", "DetailsFragment")
                    bundle.putString("type", getString(R.string.devices))
                    bundle.putInt("position", position)
                    val commonDetailsPagerFragment = CommonDetailsPagerFragment()
                    commonDetailsPagerFragment.fragmentType = FragmentType.device
                    commonDetailsPagerFragment.arguments = bundle

                    switchContentFragment(commonDetailsPagerFragment)

                } else if (jsonObject.optString("groupType")
                        .equals("Interface", ignoreCase = true)
                ) {

                    val name = jsonObject.optString("name")
                    bundle.putString(getString(R.string.key_dev_devicename), name)
                    bundle.putString("urlString", jsonObject.toString())

                    bundle.putString("type", getString(R.string.monitoring_interface_s))
                    val events = ZAEvents.Monitoring_Interfaces.Interface_DetailPage

                    AppticsEvents.addEvent(events)
                    bundle.putInt("position", position)
                    bundle.putString("fragment", "InterfaceAd")

                    val commonDetailsPagerFragment = CommonDetailsPagerFragment()
                    commonDetailsPagerFragment.fragmentType = FragmentType.general
                    commonDetailsPagerFragment.arguments = bundle

                    switchContentFragment(commonDetailsPagerFragment)
                }

            }
        } catch (e: Exception) {
        }

    }

    /**
     * Called once the certificate step has finished. When the delegate now holds a probe SSL
     * context, the summary request (code 2) continues; the newValue argument is not checked.
     * Otherwise the spinner is hidden and the error shown on the UI thread, because this callback
     * can arrive from the IO coroutine.
     */
    override fun onssllistener(newValue: SSLContext?, e: Exception?) {
        if (OPMDelegate.dINSTANCE.probe_sslContext != null) {
            try {
                fetchProbeDetails(deviceName, 2)
            } catch (e1: MalformedURLException) {
                showEmptyView(e?.message)
            }

        } else {
            try {
                requireActivity().runOnUiThread {
                    if (loadingView != null) loadingView!!.visibility = View.GONE
                    try {
                        showEmptyView(e?.message)
                    } catch (e1: Exception) {

                        showEmptyView("Unknown Error")
                    }

                }
            } catch (e1: Exception) {
            }

        }
    }

    /**
     * Loads custom fields for a named device in the fragment's lifecycle scope, whose coroutines
     * run on the main dispatcher. Without a network the whole page shows the no-network state. A
     * null name does nothing.
     */
    private fun getCustomFields(deviceName: String?) {
        val connectivityManager =
            OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val RelatedArray: MutableList<Any?> = ArrayList()
        if (deviceName != null) {
            if (connectivityManager.activeNetworkInfo == null) {
                showNoNetwork()
            } else
                lifecycleScope.launch { loadCustomFields(deviceName, ArrayList()); customFields?.let { setCustomFields(it) } }
        }
    }


    /**
     * Builds the device page from the summary text (product) and the alarm text
     * (device_available): tabs first, for devices only, then the scroll view, the summary card,
     * the alarms and the dials. With a null summary only the tab and scroll state change. Builds
     * before 124042 hide the tab strip entirely.
     */
    @Throws(JSONException::class)
    internal fun multiple(product: String?, device_available: String?) {
        if (isAdded) {
            if (fragmentType == null || !(fragmentType.equals(
                    getString(R.string.inventory_groups),
                    ignoreCase = true
                ))
            ) {

                CreateTabLayout(product, device_available)
            }
            if (buildnumber!!.toInt() < 124042) {
                if (tabLayout != null) {

                    tabLayout!!.visibility = View.GONE
                }
            }
            if (device_scroll != null) {
                device_scroll!!.scrollTo(0, 0)
                device_scroll!!.visibility = View.VISIBLE
            }
            // The manage option is hidden here; setDeviceDetails shows it again when the summary
            // has a managed flag.
            floating_manage_option!!.visibility = View.GONE
            if (loadingView != null) loadingView!!.visibility = View.GONE
            if (product != null) {
                setDeviceDetails(JSONObject(product))
                setDeviceAlarms(device_available, JSONObject(product), JSONObject(product).optJSONArray("dials"))
            }
        }
    }


    /**
     * Skips tab building for group pages; a null type counts as a device page.
     */
    private fun CreateTabLayout(product: String?, device_available: String?) {
        if (fragmentType != null) {
            if (!fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true))
                commonTabLayout(product, device_available)
        } else
            commonTabLayout(product, device_available)

    }

    /**
     * Parses the summary held in dials (not the dial argument) and records entity type, snapshot
     * name, snapshot entries and tab lists. Only when the strip has no tabs does it build one of
     * four layouts: WLC, virtual host, the OPM-prefixed snapshot names, or a default by entity
     * type. It may then request code 16 or code 10. A null alarm text returns before any of this.
     */
    private fun commonTabLayout(dial: String?, success: String?) {
        var tabTitle: String? = "opm.device.hostdetails"
        println("Hi 7")
        if (success == null)
            return
        try {
            deviceJson = JSONObject(dials)
            if (deviceJson!!.has("entityType")) {
                entityType = deviceJson!!.optString("entityType")
            }
            // tabsList and tabids start empty on every call, while the widget lists keep what
            // earlier calls added.
            tabsList = ArrayList()
            tabids = ArrayList()
            if (deviceJson!!.has("snapDetails")) {
                val snapdetail: JSONObject? = deviceJson!!.optJSONObject("snapDetails")
                if (snapdetail != null) {
                    if (snapdetail.has("snapshotName")) {
                        snapshotname = snapdetail.optString("snapshotName")
                    }

                    // Each entry's display name comes from properties: three names map to fixed
                    // keys, and the others use their desc key, two of which are redirected to
                    // other keys. Without a label the key text itself becomes the name, and
                    // onTabSelected compares that name with the tab titles.
                    if (snapdetail.has("snapList")) {
                        val snaplist = snapdetail.optJSONArray("snapList")
                        snapelements = ArrayList()
                        for (i in 0 until snaplist.length()) {
                            val snapItem = SnapListClass()
                            val eachsnap = snaplist.optJSONObject(i)
                            if (eachsnap.has("snapid"))
                                snapItem.snapid = eachsnap.getString("snapid")
                            if (eachsnap.has("name")) {

                                snapItem.name = eachsnap.getString("name")
                                if (snapItem.name.equals("opm.nutanix.storagecontainers", true)) {
                                    if (properties!!.getProperty("webclient.nutanix.storagecontainers") != null) {
                                        snapItem.dname = properties!!.getProperty("webclient.nutanix.storagecontainers")
                                    } else {
                                        snapItem.dname = "webclient.nutanix.storagecontainers"

                                    }

                                } else if (snapItem.name.equals("webclient.nutanix.vdisk", true)) {
                                    if (properties!!.getProperty("webclient.nutanix.vdisk") != null) {
                                        snapItem.dname = properties!!.getProperty("webclient.nutanix.vdisk")
                                    } else {
                                        snapItem.dname = "webclient.nutanix.vdisk"
                                    }

                                } else if (snapItem.name.equals("opm.device.nutanixhosts", true)) {
                                    if (properties!!.getProperty("opm.device.nutanixhosts") != null) {
                                        snapItem.dname = properties!!.getProperty("opm.device.nutanixhosts")
                                    } else {
                                        snapItem.dname = "opm.device.nutanixhosts"
                                    }
                                } else {
                                    if (properties!!.getProperty(eachsnap.getString("desc")) == null) {
                                        if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualmachinetext", true)) {
                                            snapItem.dname = "webclient.vmware.map.vmachines"
                                        } else if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualhosttext.shortform", true)) {
                                            snapItem.dname = "opm.device.nutanixhosts"
                                        } else
                                            snapItem.dname = eachsnap.getString("desc")
                                    } else {
                                        if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualmachinetext", true)) {
                                            snapItem.dname = properties!!.getProperty("webclient.vmware.map.vmachines")
                                        } else if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualhosttext.shortform", true)) {
                                            snapItem.dname = properties!!.getProperty("opm.device.nutanixhosts")
                                        } else
                                            snapItem.dname = properties!!.getProperty(eachsnap.getString("desc"))
                                    }
                                }
                            }


                            if (eachsnap.has("apiurl")) {
                                snapItem.apiurl = eachsnap.optString("apiurl")
                            }
                            // Extra parameters are read only when a parameter field exists, and
                            // URL building in onTabSelected uses only the first pair.
                            if (eachsnap.has("parameter")) {
                                snapItem.parameter = eachsnap.optString("parameter")
                                if (eachsnap.has("parameters")) {
                                    val param = eachsnap.optJSONArray("parameters")
                                    for (k in 0 until param.length()) {
                                        val eachparam = param.optJSONObject(k)
                                        snapItem.extraparameter_key.add(eachparam.optString("param"))
                                        snapItem.extraparameter_value.add(eachparam.optString("value"))
                                    }
                                }
                            }


                            // A broken snapshot column list still keeps the snapshot entry
                            try {
                                // snapshotData may be an object, or an array whose first element
                                // holds the lists. A hidden:true column is skipped in both lists,
                                // so columns [a, b(hidden), c] with names [A, B, C] give keys [a,
                                // c] and names [A, C].
                                if (eachsnap.has("snapshotData")) {
                                    val snapData = eachsnap.optJSONObject("snapshotData")
                                    if (snapData != null){
                                        val collist = snapData.optJSONArray("colModelList")
                                        val colnames = snapData.optJSONArray("colNamesList")

                                        if (collist != null) {
                                            val checked = BooleanArray(collist.length())
                                            for (j in 0 until collist.length()) {
                                                val eachcollist = collist.optJSONObject(j)
                                                if (eachcollist.has("hidden")) {
                                                    if (eachcollist.optBoolean("hidden")) {
                                                        checked[j] = true
                                                    } else {
                                                        checked[j] = false
                                                        snapItem.tab_colkeys.add(eachcollist.optString("name"))
                                                    }
                                                } else {
                                                    checked[j] = false
                                                    snapItem.tab_colkeys.add(eachcollist.optString("name"))
                                                }
                                            }
                                            for (k in 0 until collist.length()) {
                                                if (!checked[k]) {
                                                    snapItem.tab_colvalues.add(colnames.optString(k))
                                                }
                                            }
                                        }
                                    }else {
                                        val snapDatas = eachsnap.optJSONArray("snapshotData")
                                        if (snapDatas != null) {
                                            val collist = snapDatas.optJSONObject(0).optJSONArray("colModelList")
                                            val colnames = snapDatas.optJSONObject(0).optJSONArray("colNamesList")
                                            val checked = BooleanArray(collist.length())
                                            for (j in 0 until collist.length()) {
                                                val eachcollist = collist.optJSONObject(j)
                                                if (eachcollist.has("hidden")) {
                                                    if (eachcollist.optBoolean("hidden")) {
                                                        checked[j] = true
                                                    } else {
                                                        checked[j] = false
                                                        snapItem.tab_colkeys.add(eachcollist.optString("name"))
                                                    }
                                                } else {
                                                    checked[j] = false
                                                    snapItem.tab_colkeys.add(eachcollist.optString("name"))
                                                }
                                            }
                                            for (k in 0 until collist.length()) {
                                                if (!checked[k]) {
                                                    snapItem.tab_colvalues.add(colnames.optString(k))
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            snapelements?.add(snapItem)
                        }
                    }

                    // Interface tabs stay in tabsList but get no id or widget map. l counts only
                    // the kept tabs, so tabids[l] is always the id just added.
                    if (snapdetail.has("tabs")) {
                        try {
                            val tapObjet = snapdetail.optJSONObject("tabs")
                            if (tapObjet != null) {
                                if (tapObjet.has("tabs")) {

                                    val tabs = tapObjet.optJSONArray("tabs")
                                    if (tabs != null) {
                                        var l = 0
                                        for (m in 0 until tabs.length()) {
                                            tabsList!!.add(tabs.getJSONObject(m).optString("name"))
                                            if (!tabsList!![m].equals("webclient.devices.details.intf", true)) {
                                                tabids!!.add(tabs.getJSONObject(m).optString("tabid"))
                                                listHashMap = HashMap()
                                                if (tapObjet.has("tabWidgets")) {
                                                    val widgets = tapObjet.optJSONObject("tabWidgets")
                                                    if (widgets != null) {
                                                        val arrays = widgets.optJSONArray(tabids!![l])
                                                        if (arrays != null) {
                                                            listofassociateid = ArrayList()
                                                            for (k in 0 until arrays.length()) {
                                                                val eacharray = arrays.optJSONObject(k)
                                                                if (eacharray.has("ASSOCIATIONID")) {
                                                                    forselection_tabids!!.add(eacharray.optString("ASSOCIATIONID"))
                                                                    listofassociateid.add(eacharray.optString("ASSOCIATIONID"))
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                listHashMap[tabids!![l]] = listofassociateid
                                                listoftabwidgets.add(listHashMap)
                                                l++
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            moid = deviceJson!!.optString("moID")
            // Tabs are built only while the strip is empty, and onRefresh clears it so the next
            // reply rebuilds them.
            if (tabLayout!!.tabCount == 0) {
                // On a WLC device the first tab has a fixed title, the middle tabs take the name
                // one position later in tabsList, and the last is the performance tab. With
                // tabsList [t0, t1, t2, t3] the tabs are details, t2, t3 and performance.
                if (deviceJson!!.optBoolean("isOPMWLC")) {
                    iswlc = true
                    for (i in 0 until tabsList!!.size) {
                        if (i != tabsList!!.size - 1) {
                            if (i == 0) {
                                tabLayout!!.addTab(tabLayout!!.newTab().setText(resources.getString(R.string.device_detail_wlc_details)))
                            } else if (properties!!.getProperty(tabsList!![i + 1]) == null) {
                                tabLayout!!.addTab(tabLayout!!.newTab().setText(tabsList!![i + 1]))
                            } else {
                                tabLayout!!.addTab(tabLayout!!.newTab().setText(properties!!.getProperty(tabsList!![i + 1])))
                            }
                        } else {
                            tabLayout!!.addTab(tabLayout!!.newTab().setText(properties!!.getProperty("webclient.map.perfmonitor.subheading")))
                        }
                    }
                    // Replace the plain tabs with the custom tab views
                    for (i in 0 until tabLayout!!.tabCount) {
                        if (i != tabLayout!!.tabCount - 1) {
                            tab = tabLayout!!.getTabAt(i)
                            if (tab != null) {
                                val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                                val tabText = view.findViewById<TextView>(R.id.tab)
                                if (i == 0) {
                                    tabText.text = resources.getString(R.string.device_detail_wlc_details)
                                } else if (properties!!.getProperty(tabsList!![i + 1]) == null) {
                                    tabText.text = tabsList!![i + 1]
                                } else {
                                    tabText.text = properties!!.getProperty(tabsList!![i + 1])
                                }
                                if (i == 0) {
                                    tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
                                    tabText.setTextColor(Color.parseColor("#ffffff"))
                                    tabText.typeface = font2
                                }
                                tab!!.customView = view
                            }
                        } else {
                            tab = tabLayout!!.getTabAt(i)
                            if (tab != null) {
                                val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                                view.findViewById<TextView>(R.id.tab).text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                                tab!!.customView = view
                            }
                        }
                    }
                    tabLayout!!.addOnTabSelectedListener(this)
                } else if (entityType.equals("VMware-Host", true) || entityType.equals("VMware-vCenter", true)) {
                    var tabCount = 4
                    if (entityType == "VMware-Host") {
                        if (properties!!.getProperty("opm.device.hostdetails") != null) {
                            tabTitle = properties!!.getProperty("opm.device.hostdetails")
                        }
                    } else {
                        tabTitle = "vCenter Details"
                        tabCount = 5
                    }
                    for (i in 0 until tabCount) {
                        // A tab that fails to build is skipped
                        try {
                            tab = tabLayout!!.newTab()
                            val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                            val tabText = view.findViewById<TextView>(R.id.tab)
                            if (i == 0) {
                                tabText.text = tabTitle
                                tab!!.text = tabTitle
                                tabText.setBackgroundColor(resources.getColor(R.color.login_bg_color))
                                tabText.setTextColor(Color.parseColor("#ffffff"))
                                tabText.typeface = font2
                            } else if (i == tabCount - 1) {
                                tab!!.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                                tabText.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            } else if (properties!!.getProperty(tabsList!![i]) == null) {
                                tab!!.text = tabsList!![i]
                                tabText.text = tabsList!![i]
                            } else {
                                tab!!.text = properties!!.getProperty(tabsList!![i])
                                tabText.text = properties!!.getProperty(tabsList!![i])
                            }
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                            tabLayout!!.addOnTabSelectedListener(this)
                        } catch (e: Exception) {
                        }
                    }
                } else if (snapshotname.equals("OPMMerakiMS", true) || snapshotname.equals("OPMMerakiMR", true) || snapshotname.equals("OPMMerakiMV", true) || snapshotname.equals("OPMMerakiMX", true) || snapshotname.equals("OPMMerakiMG", true)) {
                    val tabCount = if (snapshotname.equals("OPMMerakiMS", true) || snapshotname.equals("OPMMerakiMR", true)) 4 else 2
                    for (i in 0 until tabCount) {
                        tab = tabLayout!!.newTab()
                        val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                        val tabText = view.findViewById<TextView>(R.id.tab)
                        if (i == 0) {
                            tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
                            tabText.setTextColor(Color.parseColor("#ffffff"))
                            tabText.typeface = font2
                            tabText.text = "Summary"
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                        } else if (i == tabCount - 1) {
                            tab!!.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            tabText.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                        } else if (!tabsList!![i].equals("webclient.devices.details.intf", true)) {
                            if (properties!!.getProperty(tabsList!![i]) == null) {
                                tab!!.text = tabsList!![i]
                                tabText.text = tabsList!![i]
                            } else {
                                tab!!.text = properties!!.getProperty(tabsList!![i])
                                tabText.text = properties!!.getProperty(tabsList!![i])
                            }
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                        }
                    }
                } else {
                    // The count depends on the entity type: 3, 6 or 4 for the three cluster-family
                    // types checked, otherwise 2, which gives just a summary tab and a performance
                    // tab.
                    val tabCount = if (entityType != null) {
                        if (entityType.equals("Nutanix-VM", true)) 3
                        else if (entityType.equals("Nutanix-Cluster", true)) 6
                        else if (entityType.equals("Nutanix-Host", true)) 4
                        else 2
                    } else 2
                    for (i in 0 until tabCount) {
                        tab = tabLayout!!.newTab()
                        val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                        val tabText = view.findViewById<TextView>(R.id.tab)
                        if (i == 0) {
                            if (entityType == null) {
                                if (properties!!.getProperty("webclient.snapshot.testlinks.summary") != null) {
                                    tabText.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                                    tab!!.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                                } else {
                                    tabText.setText(R.string.device_summary)
                                    tab!!.setText(R.string.device_summary)
                                }
                            } else if (entityType.equals("Nutanix-Cluster", true)) {
                                if (properties!!.getProperty("webclient.snapshot.name.nutanix.cluster.details") != null) {
                                    tabText.text = properties!!.getProperty("webclient.snapshot.name.nutanix.cluster.details")
                                    tab!!.text = properties!!.getProperty("webclient.snapshot.name.nutanix.cluster.details")
                                } else {
                                    tabText.setText(R.string.device_summary_clusterdetails)
                                    tab!!.setText(R.string.device_summary_clusterdetails)
                                }
                            } else if (entityType.equals("Nutanix-Host", true)) {
                                if (properties!!.getProperty("webclient.snapshot.name.host.details") != null) {
                                    tabText.text = properties!!.getProperty("webclient.snapshot.name.host.details")
                                    tab!!.text = properties!!.getProperty("webclient.snapshot.name.host.details")
                                } else {
                                    tabText.setText(R.string.device_summary_clusterdetails)
                                    tab!!.setText(R.string.device_summary_clusterdetails)
                                }
                            } else if (properties!!.getProperty("webclient.snapshot.testlinks.summary") != null) {
                                tabText.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                                tab!!.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                            } else {
                                tabText.setText(R.string.device_summary)
                                tab!!.setText(R.string.device_summary)
                            }
                        } else if (i == tabCount - 1) {
                            tabText.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            tab!!.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                        } else if (properties!!.getProperty(tabsList!![i]) != null) {
                            tabText.text = properties!!.getProperty(tabsList!![i])
                            tab!!.text = properties!!.getProperty(tabsList!![i])
                        } else {
                            tabText.text = tabsList!![i]
                            tab!!.text = tabsList!![i]
                        }
                        if (i == 0) {
                            tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
                            tabText.setTextColor(Color.parseColor("#ffffff"))
                            tabText.typeface = font2
                        }
                        tab!!.customView = view
                        tabLayout!!.addTab(tab!!)
                    }
                }

                // The strip and the detail layout become visible only if at least one tab was
                // added.
                if (tabLayout != null && tabLayout!!.tabCount != 0) {
                    tabLayout!!.visibility = View.VISIBLE
                    detailLayout!!.visibility = View.VISIBLE
                    sub_emptyView!!.visibility = View.GONE
                }
                tabLayout!!.addOnTabSelectedListener(this)
            }

            // Follow-up requests need a known entity type. The four snapshot names request the
            // extra summary (code 16). Other non-host types whose summary type is one of the two
            // listed values request the cluster details (code 10).
            try {
                if (entityType != null) {
                    if (snapshotname.equals("OPMMerakiMS", true) || snapshotname.equals("OPMMerakiMR", true) || snapshotname.equals("OPMMerakiMV", true) || snapshotname.equals("OPMMerakiMX", true)) {
                        getMerakiSummary()
                    } else if (!entityType.equals("VMware-Host", true) && !entityType.equals("VMware-vCenter", true)) {
                        try {
                            if (deviceJson!!.optString("type").equals("Nutanix Virtual Machine", true) || deviceJson!!.optString("type").equals("Nutanix Cluster", true)) {
                                callnutanix_details()
                            }
                        } catch (e: MalformedURLException) {
                        }
                    }
                }

            } catch (ed: Exception) {

            }
        } catch (e: Exception) {

        }
    }

    /**
     * Scroll handler set on the availability chart. While the condition below holds, it clears
     * highlighted shapes, scrolls the plot by the event, marks the plot as changed and invalidates
     * it so it redraws.
     */
    class SimplePanHandler : ChartEventHandler {
        override fun execute(event: MotionEvent?, shape: IShape?, chart: ZChart?, recognizer: EventRecognizer?) {
            if (chart != null && event != null && recognizer != null) {
                // Panning only applies while entries are selected or the chart is zoomed
                if (chart.lastSelectedEntries != null || chart.getViewPortHandler().getScaleX() != 1f || chart.getViewPortHandler().getScaleY() != 1f) {
                    chart.highlightShapes.clear()
                    chart.scrollPlot(event, recognizer as ScrollEventRecognizer?)
                    chart.plotAffected()
                    chart.invalidate()
                }
            }
        }

    }

    /**
     * Requests the extra summary (code 16) for the current device; a MalformedURLException is
     * dropped and nothing is shown.
     */
    private fun getMerakiSummary() {
        try {
            fetchProbeDetails(deviceName, 16)
        } catch (e: MalformedURLException) {
        }

    }

    /**
     * Requests the detail card data (code 10); the caller catches the MalformedURLException.
     */
    @Throws(MalformedURLException::class)
    private fun callnutanix_details() {
        fetchProbeDetails(deviceName, 10)
    }

    /**
     * Turns the DashBoardDetails.Distribution.data.chartData series into stacked bar data. Each
     * series is [[time, value], ...]; the first series' times become HH:mm x labels and each value
     * becomes an entry at x equal to its index. Colours cycle by series index, so with two colours
     * and three series, series 2 reuses colors[0]. All series start selected.
     */
    @Throws(JSONException::class)
    internal suspend fun displayAvailabiltyGraph(result: String) {
        barChart = chartContainer?.chart as ZChart
        // Only the device summary sets colors; a group's Up/Down series take the clear and critical colours.
        if (!::colors.isInitialized) colors = intArrayOf(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")), Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")))
        val mapJsonObject = JSONObject(result)
        var array = JSONArray()
        val values: MutableList<FloatArray> = ArrayList()
        val datasets: MutableList<ArrayList<DataSet>> = ArrayList()
        val colorList: MutableList<Int> = ArrayList()
        val format = SimpleDateFormat("HH:mm")
        val xLabels = ArrayList<String>()
        val datasetZoho = ArrayList<DataSet>()
        // Missing keys leave an empty array, so no series are built and the chart is configured
        // with empty data.
        if (mapJsonObject.has("DashBoardDetails")) {
            val distribution = mapJsonObject.optJSONObject("DashBoardDetails").optJSONObject("Distribution")
            if (distribution.has("data")) {
                val data = distribution.optJSONObject("data")
                array = data.optJSONArray("chartData")
            }
        }
        val length = array.length()
        val titles = arrayOfNulls<String>(length)
        val boolcolors = IntArray(length)
        // Chart data is built off the main thread, the chart itself on it
        withContext(Dispatchers.Default) {
            for (i in 0 until array.length()) {
                val series = array.optJSONObject(i)
                titles[i] = series.optString("name")
                boolcolors[i] = 1
                val points = series.optJSONArray("data") ?: JSONArray()
                val seriesValues = FloatArray(points.length())
                val entries = ArrayList<Entry>()
                for (j in 0 until points.length()) {
                    val point = points.optJSONArray(j) ?: continue
                    if (i == 0) {
                        xLabels.add(format.format(Date(point.optLong(0))))
                    }
                    seriesValues[j] = point.optDouble(1).toFloat()
                    entries.add(Entry(j.toDouble(), point.optDouble(1)))
                }
                values.add(seriesValues)
                val dataSet = DataSet(entries, titles[i])
                val seriesColor = colors[i % colors.size]
                dataSet.setColor(seriesColor)
                colorList.add(seriesColor)
                datasetZoho.add(dataSet)
                datasets.add(arrayListOf(dataSet))
            }
            // The chart and the legend views must be changed on the main thread, so the built data
            // is handed back there.
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                createBarChart(values, xLabels, titles as Array<String>, colors, boolcolors, datasetZoho, datasets as ArrayList<ArrayList<DataSet>>, colorList.toIntArray())
            }
        }
    }

    /**
     * Configures the chart and adds a legend grid under it; it does nothing unless barChart was
     * set, and returns barChart. Bars are stacked with a fixed width of 60 px and 50 px spacing.
     * The chart is sized to 90% of the screen width and two-thirds of its height, so a 1080×2400
     * screen gives 972×1600.
     */
    internal fun createBarChart(values: MutableList<FloatArray>, xLabels: ArrayList<String>, titles: Array<String>, colors: IntArray, boolcolors: IntArray, datasetZoho: ArrayList<DataSet>, datasets: ArrayList<ArrayList<DataSet>>, color: IntArray): ZChart? {
        if (barChart != null) {
            barChart!!.initChartProperties()
            val data = ChartData(datasetZoho)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(false)
            barChart!!.setData(data, true)
            // The chart's own legend is turned off; the grid built in setupGridLayout takes its
            // place.
            if(chartContainer != null && chartContainer!!.legend != null) {
                chartContainer!!.legend.setEnabled(false)
                chartContainer!!.legend?.setEnabled(false)
                chartContainer!!.legend?.setVisibility(View.GONE)
            }

            val plotOptions = barChart!!.plotOptions
            val bOptions = if (plotOptions != null) plotOptions[ZChart.ChartType.BAR] else null
            // The cast expects bar options to exist for this chart; without them it throws, and
            // the exception reaches the caller.
            val barPlotOptions = (bOptions as BarPlotOptions)
            barPlotOptions.isStack = true
            barPlotOptions.barMaxWidPx = 60F
            barPlotOptions.barMinWidPx = 60F
            barPlotOptions.barSpacePx = 50F
            barPlotOptions.setDrawValueAboveBar(false)

            val x = barChart!!.getXAxis()
            x.setPosition(XAxis.XAxisPosition.BOTTOM)
            x.setGranularity(1F)

            x.setEnabled(true)
            x.setLabelRotationAngle(0F)
            x.setDrawLabels(true)
            x.setTextSize(10F)

            val yAxis = barChart!!.createYAxis()
            yAxis!!.setLabelCount(6, AxisBase.LabelCountType.AUTO)
            yAxis.setEnabled(true)
            yAxis.setTextSize(10F)

            val metrics = Resources.getSystem().displayMetrics
            val screenWidth = metrics.widthPixels
            val screenHeight = metrics.heightPixels
                x.textColor = resources.getColor(R.color.list_primary_text)
                yAxis.textColor = resources.getColor(R.color.list_primary_text)

            val chartParams = RelativeLayout.LayoutParams(
                    screenWidth - screenWidth / 10,
                    screenHeight / 3 * 2
            )

            chartParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            barChart!!.layoutParams = chartParams
            barChart!!.scrollEventListener.handler = SimplePanHandler()
            // X values are indices into xLabels; a value outside that range gets an empty label.
            barChart!!.getXAxis().setValueFormatter(object : ValueFormatter() {
                override fun getAxisLabel(value: Double, axis: com.zoho.charts.plot.components.AxisBase?): String {
                    val index = value.toInt()
                    return if (index in xLabels.indices) xLabels[index] else ""
                }
            })
            barChart!!.setRotated(false)
            val gridLayout = GridLayout(context)
            setupGridLayout(gridLayout, titles, boolcolors, values, color, datasets)
            gridPL!!.addView(gridLayout)
        }
        return barChart
    }


    /**
     * Rebuilds the two-column legend: one row per series with a colour dot, its title and a
     * background showing whether it is selected. A tap toggles that series' dataset on the chart
     * and rebuilds the legend. The number of selected rows is counted when a row is built, so when
     * only one series is still on, tapping its row does nothing.
     */
    fun setupGridLayout(gridLayout: GridLayout, titles: Array<String>, boolcolors: IntArray, values: MutableList<FloatArray>, color: IntArray, datasets: ArrayList<ArrayList<DataSet>>) {
        gridLayout.removeAllViews()
        gridLayout.columnCount = 2
        for (i in titles.indices) {
            val li = LinearLayout(context)
            li.gravity = Gravity.CENTER_VERTICAL
            li.orientation = LinearLayout.HORIZONTAL
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            // Each legend row is half the screen wide minus the bullet size and 20 px: on a 1080
            // px screen with a 24 px bullet that is 540 − 24 − 20 = 496.
            val param = widthPixels / 2 - resources.getDimension(R.dimen.bullet).toInt() - 20
            val llParam = LinearLayout.LayoutParams(
                    param,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            llParam.setMargins(10, 20, 10, 20)
            li.layoutParams = llParam
            li.setPadding(30, 0, 0, 0)
            val v = View(context)
            val params = LinearLayout.LayoutParams(
                    resources.getDimension(R.dimen.bullet).toInt(),
                    resources.getDimension(R.dimen.bullet).toInt()
            )
            params.gravity = Gravity.CENTER
            v.layoutParams = params
            v.setBackgroundResource(R.drawable.radio_circle)
            // radio_circle must inflate to a GradientDrawable; the cast fails otherwise.
            val shapeDrawable = v.background as GradientDrawable
            shapeDrawable.setColor(color[i])
            if (boolcolors[i] == 1) {
                li.background = resources.getDrawable(R.drawable.ll_selected)
            } else {
                li.background = resources.getDrawable(R.drawable.ll_unselected)
                boolcolors[i] = 0
            }
            li.addView(v)
            val nameText = TextView(context)

            nameText.setPadding(50, 0, 20, 0)
            nameText.text = titles[i]
                nameText.setTextColor(resources.getColor(R.color.list_primary_text))

            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            li.addView(nameText)
            var selected = 0
            for (state in boolcolors) {
                if (state == 1) {
                    selected++
                }
            }
            val selectedCount = selected
            li.setOnClickListener {
                // The last selected series cannot be deselected
                if (selectedCount == 1 && boolcolors[i] == 1) {
                    return@setOnClickListener
                }
                boolcolors[i] = (if (boolcolors[i] == 0) 1 else 0)
                if (boolcolors[i] == 0)
                    barChart?.removeDataSet(datasets[i][0], 0L)
                else
                    barChart?.addDataSet(datasets[i][0], 0L)
                setupGridLayout(gridLayout, titles, boolcolors, values, color, datasets)
            }
            gridLayout.addView(li)
        }
    }

    /**
     * Reads GroupDetails and fills the six summary values on the main thread; a null result, or
     * one without details, sets them to empty strings. The member count is HTML "down / total"
     * with the down count in red and the total coloured according to the isDarkTheme result, so
     * count 10 with statusChangeCount 2 shows "2 / 10".
     */
    @Throws(JSONException::class)
    internal suspend fun displayGroupInfo(result: String?) {
        var statusText = ""
        var name = ""
        var type = ""
        var description = ""
        var membercount = ""
        var alertcount = ""
        if (result != null) {
            val resultJson = JSONObject(result)
            if (resultJson.has("GroupDetails")) {
                val group = resultJson.optJSONObject("GroupDetails")
                statusText = group.optString("statusLabel")
                name = group.optString("groupDisplayName")
                type = group.optString("groupType")
                description = group.optString("description")
                val totalMember=group.optString("count")
                val downMember=group.optString("statusChangeCount")
                membercount = if (OPMDelegate.dINSTANCE.isDarkTheme(activity as Activity?) === 16) {
                    "<font color='red'>$downMember</font> / <font color='black'> $totalMember</font>"
                } else {
                    "<font color='red'>$downMember</font> / <font color='white'> $totalMember</font>"
                }
                alertcount = group.optString("alertCount")
            }
        }
        withContext(Dispatchers.Main) {
            this@DeviceDetailsFragment.statusText!!.setText(statusText)
            nameText!!.setText(name)
            typeText!!.setText(type)
            descriptionText!!.setText(description)
            membercountText!!.setText(Html.fromHtml(membercount))
            alertcountText!!.setText(alertcount)
        }
    }

    /**
     * Parses the member array and sets up the adapter on the main thread after checking isAdded
     * again. The header wording follows the groupType of the last member that has one, so members
     * of types Device then Interface give the Interfaces headings. An empty array changes nothing.
     */
    internal suspend fun listGroupMembers(dials: String?) {
        if (dials == null || !isAdded) return

        val resultArray = JSONArray(dials)
        var titleType = "Groups List"

        if (resultArray.length() != 0) {
            for (i in 0 until resultArray.length()) {
                val member = resultArray.optJSONObject(i)
                if (member != null && member.has("groupType")) {
                    when {
                        member.optString("groupType").equals("Device", ignoreCase = true) -> titleType = "Device"
                        member.optString("groupType").equals("Interface", ignoreCase = true) -> titleType = "Interface"
                        member.optString("groupType").equals("Group", ignoreCase = true) -> titleType = "Group"
                    }
                }
            }

            val members = parseGroupMembers(resultArray)

            withContext(Dispatchers.Main) {
                if (!isAdded) return@withContext

                if (groupMembersList?.layoutManager == null) {
                    groupMembersList?.layoutManager = LinearLayoutManager(requireContext())
                }

                val memberAdapter = GroupDeviceListAdapter(context, members)
                groupMembersList?.adapter = memberAdapter

                groupMembersList?.addOnItemTouchListener(
                    RecyclerItemClickListener(activity, groupMembersList, this@DeviceDetailsFragment)
                )
                groupMembersList?.setHasFixedSize(true)
                groupMembersList?.itemAnimator = null

                when (titleType) {
                    "Device" -> {
                        memberListheader?.text = "Devices List"
                        membersTitle?.text = "Device Name"
                        memberType?.text = "Device Type"
                    }
                    "Interface" -> {
                        memberListheader?.text = "Interfaces List"
                        membersTitle?.text = "Interface Name"
                        memberType?.text = "Interface Type"
                    }
                    else -> {
                        memberListheader?.text = "Groups List"
                        membersTitle?.text = "Group Name"
                        memberType?.text = "Group Type"
                    }
                }
            }
        }
    }

    /**
     * Turns each object in the array into a GroupMember that keeps the whole object, using "" for
     * a missing groupType or displayname; entries that are not objects are skipped.
     */
    fun parseGroupMembers(resultArray: JSONArray): List<GroupMember> {
        val list = mutableListOf<GroupMember>()
        for (i in 0 until resultArray.length()) {
            val memberObj = resultArray.optJSONObject(i)
            if (memberObj != null) {
                val groupType = memberObj.optString("groupType", "")
                val displayName = memberObj.optString("displayname", "")

                list.add(
                    GroupMember(
                        groupType,
                        displayName,
                        memberObj
                    )
                )
            }
        }
        return list
    }

    // Shows the alarms from the response, or the error message it carries.
    internal suspend fun setSpecificAlarms(string: String?, resultJSONobject: JSONObject?, dialsJSONArray: JSONArray?) {
        // The interface wording is applied only when the member header already says "Interface
        // Type", which listGroupMembers sets for interface groups.
        withContext(Dispatchers.Main) {
            if (memberType != null && memberType!!.text != null &&
                memberType!!.text.toString().equals("Interface Type", ignoreCase = true)
            ) {
                deviceAlarms!!.text = "Interface Alarms"
            }
            alarm_errormessage?.visibility = View.GONE
        }
        string?.let {
            try {
                val json = JSONObject(string)
                if (json.has("error")) {
                    val errorJsonObject = json.optJSONObject("error")
                    if (errorJsonObject != null && errorJsonObject.has("message")) {
                        withContext(Dispatchers.Main) {
                            alarm_errormessage?.visibility = View.VISIBLE
                            alarm_errormessage?.text = errorJsonObject.optString("message")
                        }
                    }
                } else if (json.has("message")) {
                    withContext(Dispatchers.Main) {
                        alarm_errormessage?.visibility = View.VISIBLE
                        alarm_errormessage?.text = json.optString("message")
                    }
                }
            } catch (error: JSONException) {
            }
            // A reply that is an object rather than an array has no alarms, so the count becomes 0
            // and the list is hidden.
            val results: JSONArray? = try {
                JSONArray(it)
            } catch (exception: Exception) {
                null
            }
            var alarmCount = results?.length()?: 0
            resultJSONobject?.let { resultJSONObject ->
                dialsJSONArray?.let { dialsArray ->
                    try {
                        withContext(Dispatchers.Main) { setAlarmResponseData(resultJSONObject, dialsArray) }
                    } catch (exception: Exception) {
                    }
                }
            }
            if (alarmCount != 0) {
                val deviceAlarmsList = ArrayList<DeviceAlarms>()
                // At most the first 100 alarms are listed, so a reply with 250 alarms shows 100.
                // Each alarm's colour comes from defaultColors for status 1 to 5 or 7, and stays 0
                // for any other status.
                val alarmLimot = 100
                if (alarmCount > alarmLimot) {
                    alarmCount = alarmLimot
                }
                for (i in 0 until alarmCount) {
                    val idJSONObject = results?.optJSONObject(i)
                    idJSONObject?.let { resultJsonObject ->
                        val message = resultJsonObject.optString("message")
                        val status = resultJsonObject.optString("status")
                        val deviceName = resultJsonObject.optString("deviceName")
                        val modTime = resultJsonObject.optString("modTime")
                        val displayName = resultJsonObject.optString("displayName")
                        val alarmEntityId = resultJsonObject.optString("entity")
                        val alarmId = resultJsonObject.optString("alarmId")
                        var statusText = 0
                        when (status) {
                            "1" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"))
                            }

                            "2" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2"))
                            }

                            "3" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"))
                            }

                            "4" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4"))
                            }

                            "5" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5"))
                            }

                            "7" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"))
                            }
                        }
                        deviceAlarmsList.add(
                            DeviceAlarms(
                                message, status, deviceName, modTime, displayName,
                                alarmEntityId, statusText, alarmId
                            )
                        )
                    }
                }
                withContext(Dispatchers.Main) {
                    alarmListLayout?.layoutManager = LinearLayoutManager(context)
                    val deviceAlarmsAdapter = DeviceAlarmsAdapter(
                        deviceAlarmsList,
                        SpecificAlarmClickListener(this@DeviceDetailsFragment)
                    )
                    alarmListLayout?.adapter = deviceAlarmsAdapter
                    alarmListLayout?.setHasFixedSize(true)
                    alarmListLayout?.itemAnimator = null
                    alarm_errormessage?.visibility = View.GONE
                }
            } else {
                withContext(Dispatchers.Main) {
                    alarmListLayout?.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Device-page counterpart of setSpecificAlarms, without the 100-item cap. On the default
     * dispatcher it parses the alarm text, shows an error or message, applies the dials, then
     * lists or hides the alarms, switching to the main thread for each view change.
     */
    private fun setDeviceAlarms(result: String?, devicesResponse: JSONObject?, dials: JSONArray?) {
        try {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {

                if (memberType != null && memberType!!.text != null
                    && memberType!!.text.toString().equals("Interface Type", true)
                ) {
                    deviceAlarms!!.text = "Interface Alarms"
                }

                withContext(Dispatchers.Main) {
                    hideAlarmErrorMessage()
                }

                // A null alarm text stops here, before the dials and the list, which is why
                // multiple with a null alarm text refreshes only the summary card.
                if (result == null) return@launch
                val alarmsArray: JSONArray?
                try {
                    // A single object in the response carries an error or a message
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("error")) {
                        val errorObject = jsonObject.optJSONObject("error")
                        if (errorObject != null) {
                            if (errorObject.has("message")) {
                                withContext(Dispatchers.Main) {
                                    showAlarmErrorMessage(errorObject)
                                }
                            }
                        }
                    } else if (jsonObject.has("message")) {
                        withContext(Dispatchers.Main) {
                            showAlarmErrorObject(jsonObject)
                        }
                    }
                } catch (ignored: JSONException) {
                }
                val s: Int

                // Initialize Json Array For Alarm List
                alarmsArray =
                    try {
                        JSONArray(result)
                    } catch (e: Exception) {
                        null
                    }

                // Json Array length
                s = alarmsArray?.length() ?: 0

                // Show the dials of the device on the Main Thread
                if (devicesResponse != null && dials != null) {
                    try {
                        withContext(Dispatchers.Main) {
                            applyAlarmResponse(devicesResponse, dials)
                        }
                    } catch (ignored: Exception) {
                    }
                }

                /**
                 * If the Alarm List is Empty, update the view on the Main Thread.
                 * Otherwise,
                 * Process the Alarm List
                 */
                if (s == 0) {
                    withContext(Dispatchers.Main) {
                        hideAlarmList()
                    }
                } else {
                    // Create a list of Device Alarms
                    val deviceAlarms = ArrayList<DeviceAlarms>()

                    // Loop through the complete Alarm
                    for (i in 0 until s) {
                        // Initialize Json object for the current Alarm
                        val deviceObject = alarmsArray?.optJSONObject(i)

                        // Process the Alarm if it's available
                        if (deviceObject != null) {

                            // Receive Alarm Details
                            val message = deviceObject.optString("message")
                            val status = deviceObject.optString("status")
                            val deviceName = deviceObject.optString("deviceName")
                            val modTime = deviceObject.optString("modTime")
                            val displayName = deviceObject.optString("displayName")
                            val entity = deviceObject.optString("entity")
                            val alarmId = deviceObject.optString("alarmId")
                            val color = when (status) {
                                "1" -> {
                                    Color.parseColor(
                                        OPMDelegate.dINSTANCE.defaultColors.getString("1")
                                    )
                                }
                                "2" -> {
                                    Color.parseColor(
                                        OPMDelegate.dINSTANCE.defaultColors.getString("2")
                                    )
                                }
                                "3" -> {
                                    Color.parseColor(
                                        OPMDelegate.dINSTANCE.defaultColors.getString("3")
                                    )
                                }
                                "4" -> {
                                    Color.parseColor(
                                        OPMDelegate.dINSTANCE.defaultColors.getString("4")
                                    )
                                }
                                "5" -> {
                                    Color.parseColor(
                                        OPMDelegate.dINSTANCE.defaultColors.getString("5")
                                    )
                                }
                                "7" -> {
                                    Color.parseColor(
                                        OPMDelegate.dINSTANCE.defaultColors.getString("7")
                                    )
                                }
                                else -> {
                                    0
                                }
                            }

                            // Create alarm object
                            val deviceAlarm = DeviceAlarms(
                                message,
                                status,
                                deviceName,
                                modTime,
                                displayName,
                                entity,
                                color,
                                alarmId
                            )
                            // Append alarm object to the alarm list
                            deviceAlarms.add(deviceAlarm)
                        }
                    }

                    withContext(Dispatchers.Main) {
                        // Show the Generated Alarm List
                        setAlarmListContent(deviceAlarms)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Stores the member fetch outcome in deviceresult; nothing runs once the fragment is detached.
     */
    internal suspend fun GetDeviceList() {
        if (!isAdded) return

        deviceresult = getGroupMembersListSuspend()
    }

    /**
     * Starts the alarm fetch only while the fragment is attached.
     */
    internal suspend fun GetAlarms() {
        if (!isAdded) return

        fetch_specific_device_alarms()
    }

    /**
     * Calls the group or the device alarm endpoint on the IO dispatcher, depending on
     * fragmentType. A null result, caused by a missing name or a caught exception, first shows the
     * alarm empty view. In every case alarmsResult is updated and the result is handed to
     * fetchSpecificDeviceAlarmsFragmentType on the main thread.
     */
    private suspend fun fetch_specific_device_alarms() {
        try {
            withContext(Dispatchers.IO) {
                var result: String? = null
                try {
                    if (fragmentType != null && fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true)) {
                        result =
                            deviceName?.let {
                                APIHelper.service.url_logical_group_alerts(
                                    APIHelper.apiKey,
                                    it
                                )
                            }
                    } else {
                        result = deviceName?.let {
                            APIHelper.service.getSpecificAlarmsOfDevice(
                                APIHelper.apiKey,
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                }
                if (result == null) {
                    withContext(Dispatchers.Main) {
                        fetchSpecificDeviceAlarmsEmptyView()
                    }
                }
                alarmsResult = result
                withContext(Dispatchers.Main) {
                    fetchSpecificDeviceAlarmsFragmentType(result)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Full-page message: it hides the tab strip and the FAB and wires Refresh to onRetry; a null
     * message becomes no_data_found. Tab-level errors use showEmptyView_local instead, which keeps
     * the tabs.
     */
    internal fun showEmptyView(message: String?) {
        try {
            if (isAdded) {
                val navigator_content = parentView!!.findViewById<View>(R.id.emptyView)
                val empty_message_view = navigator_content.findViewById<View>(R.id.emptyMessage) as TextView
                if (message == null) {
                    empty_message_view.text = getString(R.string.no_data_found)
                } else
                    empty_message_view.text = message
                empty_message_view.setTextColor(resources.getColor(R.color.list_item_sub))
                val retry_btn = navigator_content.findViewById<View>(R.id.content) as TextView
                retry_btn.setText(R.string.Refresh)
                retry_btn.setOnClickListener { onRetry() }
                fabAction?.hide()
                if (tabLayout != null) {
                    tabLayout?.visibility = View.GONE
                }
                navigator_content.visibility = View.VISIBLE
            }
        }catch (e:Exception){}
    }

    /**
     * Inflates one alarm row. The category row, which shows the display name, is visible only on
     * group pages. The colour strip follows severity 1 to 5 or 7 and stays unset for any other
     * value.
     */
    @Throws(JSONException::class)
    private fun getAlarmMesageView(
        layoutInflater: LayoutInflater,
        alarmMessage: String?,
        displayname: String?,
        severity: String?,
        categorystring: String?,
        lastUpdatedTime: String?
    ): View {
        val list_view = layoutInflater.inflate(R.layout.layout_device_alarm_list, null)
        val message = list_view.findViewById<View>(R.id.alarm_message) as TextView
        message.text = alarmMessage
        val color = list_view.findViewById<View>(R.id.status_color)
        val categoryLayout = list_view.findViewById<View>(R.id.category_layout) as LinearLayout
        val device_name = list_view.findViewById<View>(R.id.category_text) as TextView
        device_name.text = displayname
        if (fragmentType != null) {
            if (fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true))
                categoryLayout.visibility = View.VISIBLE
            else
                categoryLayout.visibility = View.GONE
        } else
            categoryLayout.visibility = View.GONE
        val lastUpdated = list_view.findViewById<View>(R.id.alarm_lastupdated) as TextView
        when (severity) {
            "1" -> color.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")))
            "2" -> color.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")))
            "3" -> color.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")))
            "4" -> color.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")))
            "5" -> color.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")))
            "7" -> color.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")))
        }
        lastUpdated.text = lastUpdatedTime
        return list_view
    }


    /**
     * Shows the custom-field title and lists the fields with a new adapter; the layout must
     * contain both views.
     */
    internal fun setCustomFields(fieldsList: List<CustomField>) {
        parentView!!.findViewById<TextView>(R.id.customFieldTitle).also {
            it.visibility = View.VISIBLE
        }
        parentView!!.findViewById<RecyclerView>(R.id.recycler_view)
            .also { recyclerView ->
                recyclerView.visibility = View.VISIBLE
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = CustomFieldAdapter(fieldsList, requireContext())
            }
    }

    /**
     * Fills the summary card: IP, probe name (central context only), status with its colour strip,
     * category, type, vendor, RAM, disk, display name, description ("NA" when empty) and the
     * manage label. statusNum is read with getString, so a summary without it throws JSONException
     * up to multiple.
     */
    private fun setDeviceDetails(dataSet: JSONObject) {
        val ip  = parentView!!.findViewById<TextView>(R.id.device_ip)
        ip.text = dataSet.optString(getString(R.string.key_dev_sum_ip))

        val probe  = parentView!!.findViewById<TextView>(R.id.probe_value)
        val probe_layout = parentView!!.findViewById<LinearLayout>(R.id.device_detail_probe_display_layout)
        if (product_context.equals(resources.getString(R.string.opm_productcontext_central),true))
        {
            probe.text = dataSet.optString("probeDisplayName")
            probe_layout.visibility = View.VISIBLE
        }
        else
        {
            probe_layout.visibility = View.GONE
        }
        val status = parentView!!.findViewById<TextView>(R.id.device_status)
        status.text = dataSet.optString(getString(R.string.key_dev_sum_status))
        val statusNum = dataSet.getString("statusNum")

        var  color : Int
        var base_color = IntArray(1)
        var tempArray = intArrayOf(
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"))
        )

        // Must run before the when block, which reads the colours back through colors.
        colors = tempArray
        when (statusNum) {
            "1" -> { color = colors[0]
                base_color[0] = color}
            "2" -> { color = colors[1]
                base_color[0] = color}
            "3" -> { color = colors[2]
                base_color[0] = color}
            "4" -> { color = colors[3]
                base_color[0] = color}
            "5" -> {color = colors[4]
                base_color[0] = color}
            "7" -> {color = colors[5]
                base_color[0] = color}
        }
        val category = parentView!!.findViewById<TextView>(R.id.device_catg)
        category.text = dataSet.optString(getString(R.string.key_dev_sum_catg))
        val type = parentView!!.findViewById<TextView>(R.id.device_type)
        type.text = dataSet.optString(getString(R.string.key_dev_sum_type))
        val vendor = parentView!!.findViewById<TextView>(R.id.device_vendor)
        vendor.text = dataSet.optString(getString(R.string.key_dev_sum_vendor))
        val ram = parentView!!.findViewById<TextView>(R.id.device_ram)
        ram.text = dataSet.optString(getString(R.string.key_dev_sum_ram))
        val hard_disk = parentView!!.findViewById<TextView>(R.id.device_hard_disk)
        hard_disk.text = dataSet.optString(getString(R.string.key_dev_sum_harddisk))
        val display_name = parentView!!.findViewById<TextView>(R.id.device_displ_name)
        display_name.text = dataSet.optString(getString(R.string.key_dev_sum_dispname))
        statuscolor!!.setBackgroundColor(base_color[0])
        // The manage option is shown, then hidden again when the summary lacks managed; managed
        // then keeps its previous value.
        floating_manage_option!!.visibility = View.VISIBLE
        if (dataSet.has("managed")){
            managed = dataSet.optString("managed") == "true"
        } else {
            floating_manage_option!!.visibility = View.GONE
        }
        if(managed) floating_manage_option!!.text = resources.getString(R.string.device_detail_unmanage)
        else floating_manage_option!!.text = resources.getString(R.string.device_detail_manage)


        val desc = parentView!!.findViewById<TextView>(R.id.device_desc)
        val desc_value = dataSet.optString(getString(R.string.key_dev_sum_desc))
        if(desc_value.isEmpty()) desc.text = "NA"
        else desc.text = desc_value
    }

    /**
     * Fills the dial area: a response-time row, a grid with availability and packet loss, then one
     * entry per dial. Meter dials go into the expandable grid behind the "more" link, and the
     * others become text rows showing value and unit. With no dials the link and the expanded grid
     * are hidden.
     */
    internal fun setAlarmResponseData (link: JSONObject?,  dial: JSONArray?) {

        var values = ArrayList<String>()
        var labels = ArrayList<String>()

        val more = parentView!!.findViewById<TextView>(R.id.more)
        var availability : Int? = null
        val number_layout = parentView?.findViewById<View>(R.id.number_dials) as LinearLayout

        createResponseTime(link,number_layout)

        var packet_loss = "0"
        val key = getString(R.string.key_dev_packetLoss)
        // Packet loss defaults to "0" when the key is absent; a value that is not numeric throws
        // NumberFormatException out of this method.
        if (link!!.has(key))  {
            packet_loss = link.getString(getString(R.string.key_dev_packetLoss))
            // throws if the packet loss value is not numeric
            packet_loss.toInt()
        }
        val availData = link.optJSONObject("availdata")
        if (availData != null) {
            availability = availData.getInt("Up")
        }
        // Availability comes from availdata.Up and is clamped at 0, so −1 is shown as 0; without
        // availdata only packet loss is shown.
        if (availability != null) {
            if (availability < 0) {
                availability = 0
            }
            values.add("$availability")
            labels.add(getString(R.string.availability))
        }

        values.add(packet_loss)
        labels.add(getString(R.string.packet_loss))

        adapter1 = GridAdapter(this@DeviceDetailsFragment, values, labels, context)
        gridview?.adapter = adapter1
        gridview?.isClickable = false
        gridview?.isEnabled = false
        gridview?.setExpanded(true)


        val size = dial!!.length()
        val temp_number_layout = parentView!!.findViewById<LinearLayout>(R.id.number_dials)


        if (size == 0) {
            more.visibility = View.GONE
            gridview_expand!!.visibility = View.GONE
        }
        else{
            val expanded = ArrayList<String>()
            val expanded_label = ArrayList<String>()
            more.text = "[ more ]"
            more.visibility = View.VISIBLE

            for (i in 0..(size-1)) {
                val dialEntry = dial.optJSONObject(i)
                if(dialEntry.has("dialType")){
                    val currVal = dialEntry.opt("value")
                    val title = dialEntry.optString(getString(R.string.key_dev_dispname))
                    val protocol = dialEntry.optString(getString(R.string.key_dial_protocol))
                    if (dialEntry.optString("dialType").equals("meter", true)){
                        val dial_title = title + " ("+protocol+")"
                        expanded.add(currVal.toString())
                        expanded_label.add(dial_title)
                    }
                    else{
                        val mLayoutInflationService = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val view = mLayoutInflationService.inflate(R.layout.device_detail_textview_layout, null)

                        val name_init = view.findViewById<TextView>(R.id.key)
                        val value_init = view.findViewById<TextView>(R.id.value)
                        name_init.gravity =  Gravity.START
                        value_init.gravity = Gravity.CENTER

                        val unit = dialEntry.optString("unit")
                        val value_final = "$currVal $unit"
                        name_init.text = title
                        value_init.text = value_final

                        name_init.setPadding(50,0,0,0)
                        value_init.setPadding(100,0,0,0)

                        temp_number_layout.addView(view)
                    }
                }

            }
            // The toggle compares the link text with the expand_more string to decide the
            // direction, and builds a new adapter for the expanded grid either way.
            more.setOnClickListener {
                if (more.text == resources.getString(R.string.device_detail_expand_more)) {
                    gridview_expand!!.visibility = View.VISIBLE

                    adapter1 = GridAdapter(this@DeviceDetailsFragment, expanded, expanded_label, context)
                    gridview_expand!!.adapter = adapter1
                    gridview_expand!!.isClickable = false
                    gridview_expand!!.isEnabled = false
                    gridview_expand!!.setExpanded(true)
                    more.text = resources.getString(R.string.device_detail_expand_less)
                }
                else {
                    gridview_expand!!.visibility = View.GONE

                    adapter1 = GridAdapter(this@DeviceDetailsFragment, expanded, expanded_label, context)
                    gridview_expand!!.adapter = adapter1
                    gridview_expand!!.isClickable = false
                    gridview_expand!!.isEnabled = false
                    gridview_expand!!.setExpanded(true)
                    more.text = resources.getString(R.string.device_detail_expand_more)
                }
            }

        }



    }

    /**
     * Clears the numeric dials area and adds the response-time row, so rows appended by
     * setAlarmResponseData do not pile up across reloads. "NA" is shown as 0.0 ms. A missing key
     * throws, is printed, and leaves the area empty.
     */
    private fun createResponseTime(link : JSONObject?, temp_number_layout : LinearLayout) {

        try {

            temp_number_layout.removeAllViews()

            val mLayoutInflationService = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = mLayoutInflationService.inflate(R.layout.device_detail_textview_layout, null)

            val resp_key : TextView = view.findViewById(R.id.key)
            val resp_value : TextView = view.findViewById(R.id.value)
            resp_key.gravity =  Gravity.START
            resp_value.gravity = Gravity.CENTER
            resp_key.text= resources.getString(R.string.device_responsetime)
            val temprespoin  = link!!.getString(getString(R.string.key_dev_responsetime))
            if(temprespoin == "NA"){
                resp_value.text="0.0 ms"
            }
            else
            {
                val responsetime = link.getString(getString(R.string.key_dev_responsetime))
                resp_value.text = responsetime
            }

            resp_key.setPadding(50,0,0,0)
            resp_value.setPadding(100,0,0,0)


            temp_number_layout.addView(view)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes taps by view id: manage and suppress (floating option or row), workflow, ping and
     * traceroute. Every other id, including the load-graph link, opens the availability sheet.
     */
    override fun onClick(v: View) {
        val map = HashMap<String, String>()
        when (val id = v.id) {
            // Manage blocks touches on the whole window while its request runs, and finally
            // restores them. The request asks for !managed. After any reply initData runs again
            // 500 ms later to reload the page.
            R.id.action_Manage, R.id.manage_layout -> {
                val connMgr = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connMgr.activeNetworkInfo //Returns null if no current default network
                if (networkInfo == null) {
                    Toast.makeText(context, getString(R.string.tools_noNetwork), Toast.LENGTH_SHORT).show()
                    return
                }
                var progressBar: ProgressBar? = null
                if (parentView != null) {
                    progressBar = parentView!!.findViewById(R.id.manage_progress)
                }
                progressBar?.visibility = View.VISIBLE
                if (floating_manage_option != null) floating_manage_option!!.visibility = View.GONE
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                try {
                    map["DeviceDetails"] = if (managed) "UnManage" else "Manage"
                    AppticsEvents.addEvent(if (managed) ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Clicked else ZAEvents.Monitoring_DeviceDetails.ZA_Manage_Device_Clicked, map.asJson())
                    lifecycleScope.launch {
                        try {
                            var result: String? = null
                            deviceName?.also {
                                result = APIHelper.service.interface_manage(
                                    APIHelper.apiKey,
                                    it,
                                    !managed,
                                    null,
                                    null,
                                    if ((OPMDelegate.dINSTANCE.isProbeSelected == "true")) {
                                        // In the central context with a probe selected, the text
                                        // after the last "." of the device name is sent as the
                                        // extra argument, so "host.p7" sends "p7"; a name without
                                        // a dot is sent whole.
                                        if ((
                                                    product_context.equals(
                                                        resources.getString(R.string.opm_productcontext_central),
                                                        true
                                                    )
                                                    )
                                        ) it.substringAfterLast(".") else null
                                    } else null
                                )
                            }
                            val earningJSON: JSONObject? = result?.let { JSONObject(it) }
                            if (earningJSON != null && earningJSON.has("result")) {
                                // The outcome is read from the message text, not a status field. A
                                // message containing "being managed." switches the button to the
                                // unmanage label and sets managed, so the next tap sends false.
                                if (earningJSON.optJSONObject("result")!!.optString("message").contains("being managed.")
                                ) {
                                    UIUtil.INSTANCES.showDialog(activity, "Device Management", earningJSON.optJSONObject("result")?.optString("message"))
                                    floating_manage_option!!.text = resources.getString(R.string.device_detail_unmanage)
                                    managed = true
                                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Manage_Device_Success)
                                } else if (earningJSON.optJSONObject("result") != null && earningJSON.optJSONObject("result")!!.optString("message")?.contains("has been successfully unmanaged.") == true) {
                                    UIUtil.INSTANCES.showDialog(activity, "Device Management", earningJSON.optJSONObject("result")?.optString("message"))
                                    floating_manage_option!!.text = resources.getString(R.string.device_detail_manage)
                                    managed = false
                                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Success)
                                }
                            } else if (earningJSON != null && earningJSON.has("error")) {
                                // An error with code 5000 shows its message as is; other errors
                                // fall through to the message checks below.
                                if (earningJSON.optJSONObject("error") != null && earningJSON.optJSONObject("error")!!.optInt("code") == 5000) {
                                    UIUtil.INSTANCES.showDialog(activity, "Device Management", earningJSON.optJSONObject("error")?.optString("message"))
                                } else if (earningJSON.has("result") && earningJSON.optJSONObject("result")!!.optString("message").contains("successfully")
                                ) {
                                    UIUtil.INSTANCES.showDialog(activity, "Device Management", earningJSON.optJSONObject("result")?.optString("message"))
                                    floating_manage_option!!.text = resources.getString(R.string.device_detail_manage)
                                    managed = true
                                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Success)

                                } else if (earningJSON.has("error")) {
                                    val msgText = earningJSON.optJSONObject("error")?.optString("message")
                                    UIUtil.INSTANCES.showDialog(activity, "Device Management", msgText)

                                    if (msgText != null) {
                                        if (!msgText.contains("disabled")) {
                                            if (managed) {
                                                AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Success)
                                            } else {
                                                AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Manage_Device_Success)
                                            }
                                        }
                                    }

                                }
                                if (managed) AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Success) else AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Manage_Device_Success)
                            }
                            Handler().postDelayed({ initData() }, 500)
                        } catch (e: Exception) {
                            UIUtil.INSTANCES.showDialog(activity, "Device " + floating_manage_option?.text + " Failed", e.message)
                            map["DeviceDetail Page"] = e.message.toString()
                            if (managed) AppticsEvents.addEvent(
                                ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Failed,
                                map.asJson()
                            ) else AppticsEvents.addEvent(
                                ZAEvents.Monitoring_DeviceDetails.ZA_Manage_Device_Failed,
                                map.asJson()
                            )
                        } finally {
                            progressBar?.visibility = View.GONE
                            if (floating_manage_option != null) floating_manage_option!!.visibility = View.VISIBLE
                            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        }
                    }
                } catch (e: Exception) {
                }
                // hidefloating runs right after the request is launched, so the menu closes before
                // the reply arrives.
                hidefloating()
            }
            R.id.action_workflow -> {
                map["DeviceDetails"] = "Workflow"
                AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.Workflow, map.asJson())
                showResponseDialog(id, "DeviceDetails_Workflow")
            }
            R.id.ping_text -> {
                map["DeviceDetails"] = "Ping"
                AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_CLICKED, map.asJson())
                showResponseDialog(id, "DeviceDetails_Ping")
            }
            R.id.trace_text -> {
                map["DeviceDetails"] = "Traceroute"
                AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_CLICKED, map.asJson())
                showResponseDialog(id, "DeviceDetails_Traceroute")
            }
            // Suppress follows the same pattern: no network gives only a toast; otherwise a
            // progress bar is shown and touches are blocked until sendSuppressRequest's finally
            // block restores them.
            R.id.action_suppress, R.id.suppress_layout -> {
                val connMgr = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connMgr.activeNetworkInfo //Returns null if no current default network
                if (networkInfo == null) {
                    Toast.makeText(context, getString(R.string.tools_noNetwork), Toast.LENGTH_SHORT).show()
                    return
                }
                suppress_progress = parentView?.findViewById(R.id.suppress_progress)
                suppress_progress?.visibility = View.VISIBLE
                floating_alarm_suppress?.visibility = View.GONE
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                try {
                    map["DeviceDetails"] = "SuppressAlarms"
                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Clicked, map.asJson())
                    sendSuppressRequest(id, deviceName)
                } catch (e: Exception) {
                }
            }
            else -> {
                AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ShowAvailabilityGraph)
                val availabilityDialog = AvailabilityBottomSheetFragment()
                availabilityDialog.isCancelable = false
                val bundle = Bundle()
                bundle.putString("deviceName", deviceName)
                bundle.putString("probeApiKey", prbkey)
                bundle.putString("probeUrl", prburl)
                availabilityDialog.arguments = bundle
                availabilityDialog.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Closes the action menu: hides the options and the backdrop, clears toogle and plays the
     * backward animation.
     */
    private fun hidefloating() {
        options?.visibility = View.GONE
        transparentView?.visibility = View.GONE
        toogle = false
        fabAction?.startAnimation(fab_backward)
    }



    /**
     * Fetches the suppress settings; builds 127256 and later pass "Devices" as the type. A reply
     * with timeProps opens the interval window only if it also has suppressInterval. An error
     * reply shows its message. Any other reply, including null, opens the window with the previous
     * timeinterval. finally always closes the menu and restores touch.
     */
    fun sendSuppressRequest(id: Int, deviceName: String?) {
        val customproperty = HashMap<String, String>()
        lifecycleScope.launch {
            try {

                var deviceType: String? = null
                if (buildnumber!!.toInt() >= 127256) {
                    deviceType = "Devices"
                }
                val response = deviceName?.let {
                    APIHelper.service.get_suppress(APIHelper.apiKey, it, deviceType)
                }
                val jsonObject = response?.let { JSONObject(it) }
                if (jsonObject != null && jsonObject.has("timeProps")) {

                    if (jsonObject.has("suppressInterval")) {
                        timeinterval = jsonObject.optString("suppressInterval")
                        SuppressAlarmIntervalWindow(
                            context, parentView, timeinterval, jsonObject,
                            SuppressRequestListener(
                                this@DeviceDetailsFragment,
                                customproperty,
                                deviceName,
                                jsonObject,
                                id
                            ), 1
                        )
                    }
                } else if(jsonObject?.has("error") == true) {
                    var message =""
                    val jobj = jsonObject.optJSONObject("error")
                    if (jobj != null && jobj.has("message"))
                        message = jobj.getString("message")
                    UIUtil.INSTANCES.showDialog(activity as Activity?, "Suppress Action", message)
                } else{
                    SuppressAlarmIntervalWindow(
                        context, parentView, timeinterval, jsonObject,
                        SuppressRequestListener(
                            this@DeviceDetailsFragment,
                            customproperty,
                            deviceName,
                            jsonObject,
                            id
                        ), 1
                    )
                }

            } catch (e: Exception) {
                UIUtil.INSTANCES.showDialog(activity as Activity?, "Suppress Action", e.message)
                customproperty["DeviceDetail Page"] = e.message.toString()
                AppticsEvents.addEvent(
                    ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,
                    customproperty.asJson()
                )
            }
            finally {
                hidefloating()
                suppress_progress?.visibility = View.GONE
                floating_alarm_suppress?.visibility = View.VISIBLE
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    override fun doCrossFadeAnimation(inView: View, outView: View) {
        super.doCrossFadeAnimation(inView, outView)
    }




    /**
     * Full-page no-network state: a tap anywhere on the empty view runs onRetry.
     */
    private fun showNoNetwork() {
        emptyView!!.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        fabAction?.hide()
        val tv_empty_message = emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView
        val tv_refresh = emptyView!!.findViewById<View>(R.id.content) as TextView
        tv_refresh.setText(R.string.Refresh)
        tv_empty_message.setText(R.string.no_network)
        emptyView!!.setOnClickListener {
            onRetry()
        }
    }

    /**
     * Without tabs, or on the first tab, the whole page reloads. On any other tab it shows the tab
     * spinner and, 500 ms later, requests either the monitors (code 4) for the last tab or the
     * tab's own data through requestcommon, then selects the tab again.
     */
    internal fun onRetry() {
        if (tabLayout == null || tabLayout!!.tabCount == 0) {
            commoninitload_from_retry()
        } else if (tabLayout!!.selectedTabPosition != 0) {
            sub_emptyView!!.visibility = View.GONE
            sub_loadingView?.visibility = View.VISIBLE
            tab = tabLayout!!.getTabAt(tabLayout!!.selectedTabPosition)
            if (tab != null) {
                Handler().postDelayed({
                    if (isAdded) {
                        try {
                            val count: Int = tab!!.getPosition()
                            if (count == tabLayout!!.tabCount - 1) {
                                fetchProbeDetails(deviceName, 4)
                            } else requestcommon(tab!!.getText())
                        } catch (e: Exception) {
                        }
                        if (tab != null) tab!!.select()

                    }
                }, 500)

            } else {
                commoninitload_from_retry()
            }
        } else commoninitload_from_retry()

    }

    /**
     * Runs probeSsl for the probe URL on the IO dispatcher within the view lifecycle scope; local
     * is the listener passed in with it.
     */
    inner class ProbeSSLText( var local: ProbesslListener?) {
        fun execute(prburl: String?) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                probeSsl(prburl, this@ProbeSSLText)
            }
        }
    }

    /**
     * Maps a tab label to a request code, by fixed English titles, labels from properties, or the
     * raw key when a tab still shows it: Virtual Disk 5, hosts 6, virtual machines 7, disks 8,
     * storage containers 9, SSID 11, access points 12, the rougeaps key 13, clients 14 for WLC_OPM
     * or 17 for other named snapshots, port info 18, and 15 otherwise. A null label makes
     * requireNonNull throw, the catch drops it, and no request is sent.
     */
    private fun requestcommon(tabvalue: CharSequence?){
        try {
            if (Objects.requireNonNull(tabvalue).toString().equals("Virtual Disk",true)) {
                fetchProbeDetails(deviceName, 5)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("Hosts",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("opm.device.nutanixhosts"),true)){
                fetchProbeDetails(deviceName, 6)
            }else if(tab!!.text!!.toString().equals("opm.device.nutanixhosts",true)) {
                fetchProbeDetails(deviceName, 6)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("Virtual Machines",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.vmware.map.vmachines"),true)) {
                fetchProbeDetails(deviceName, 7)
            }else if(tab!!.text!!.toString().equals("webclient.vmware.map.vmachines",true)) {
                fetchProbeDetails(deviceName, 7)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("Disks",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("dashboard.opstor.total.disks.header"),true)) {
                fetchProbeDetails(deviceName, 8)
            }else if(tab!!.text!!.toString().equals("dashboard.opstor.total.disks.header",true)) {
                fetchProbeDetails(deviceName, 8)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("webclient.nutanix.storagecontainers",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.nutanix.storagecontainers"),true)) {
                fetchProbeDetails(deviceName, 9)
            } else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.snapshot.name.SSID"),true)||Objects.requireNonNull(tabvalue).toString().equals("webclient.snapshot.name.SSID",true)) {
                fetchProbeDetails(deviceName,11)
            } else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.general.accesspoints.tab"),true)) {
                fetchProbeDetails(deviceName,12)
            } else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.devices.details.wlc.rougeaps"),true)) {
                fetchProbeDetails(deviceName,13)
            }else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.devices.details.wlc.clients"),true)) {
                if (snapshotname.equals("WLC_OPM",true))
                    fetchProbeDetails(deviceName,14)
                else if(snapshotname.isNotEmpty())
                    fetchProbeDetails(deviceName,17)
            }else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.opm.meraki.mxportinfo"),true)) {
                fetchProbeDetails(deviceName,18)
            }else {
                fetchProbeDetails(deviceName, 15)
            }
        }catch (exp: Exception){}
    }

    /**
     * Clears istoastshown, attaches the observers again when the performance tab is showing
     * (initPObservers returns at once if the owner is unchanged), and installs the action bar
     * again with the up arrow.
     */
    override fun onResume() {
        istoastshown = false
        if (isPerformanceSelected) {
            initPObservers()
        }
        initActionBar()
        actionBar?.setDisplayHomeAsUpEnabled(true)
        super.onResume()
    }

    /**
     * Runs the member listing on the IO dispatcher and returns (text, null) on success or (null,
     * exception) on failure, so callers never get the exception thrown at them.
     */
    private suspend fun getGroupMembersListSuspend(): Pair<String?, Exception?> = withContext(Dispatchers.IO)
    {
        try {
            val buzzFactor = opmUtil.listLogicalGroupMembers(deviceName)
            return@withContext Pair(buzzFactor, null)
        } catch (e: Exception) {
            return@withContext Pair(null, e)
        }
    }

    /**
     * Pull-up gestures are never handled; the refresh layout always gets false.
     */
    override fun onPullUpAction(): Boolean {
        return false
    }

    /**
     * Pages opened with the fromNPA flag hide the action bar when their view goes away.
     */
    override fun onDestroyView() {
        if (arguments != null)
            if (arguments?.get("fromNPA") == true)
                actionBar?.hide()
        super.onDestroyView()
    }

    /**
     * Unpacks the pair and passes the exception and the text to the two-argument overload on the
     * main thread, unless the fragment is detached or has no view.
     */
    suspend fun handleGroupMembersResult(resultPair: Pair<String?, Exception?>)
    {
        if (!isAdded || parentView == null)
            return
        var buzzFactor = resultPair.first
        var buzzExc = resultPair.second

        withContext(Dispatchers.Main) { handleGroupMembersResult(buzzExc, buzzFactor) }
    }

    override fun onItemLongClick(view: View, position: Int) {}

    /**
     * Opens a new DeviceDetailsFragment for the device named in a tapped table cell, replacing
     * R.id.container and adding the change to the back stack. From_Fragment 2 makes the new
     * instance install its action bar in onCreateView. executePendingTransactions runs the commit
     * at once instead of on a later frame.
     */
    override fun clickedCellAt(row: Int, position: Int, deviceName: String) {
        val devicedesc = DeviceDetailsFragment()
        OPMUtil.setDetailsData(null)
        val bundle = Bundle()
        bundle.putString(getString(R.string.key_dev_devicename), deviceName)
        bundle.putBoolean(getString(R.string.key_ack_message), true)
        bundle.putInt(resources.getString(R.string.From_Fragment), 2)
        devicedesc.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, devicedesc).addToBackStack(null).commit()
        fragmentManager.executePendingTransactions()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Hides the empty view, shows the spinner and reruns initData after 500 ms if the fragment is
     * still attached.
     */
    fun commoninitload_from_retry() {
        emptyView!!.visibility = View.GONE
        if (loadingView != null)
            loadingView!!.visibility = View.VISIBLE
        Handler().postDelayed({
            if (isAdded) {
                initData()
            }
        }, 500)
    }

    /**
     * In the central context with an https probe URL, deletes the filesDir/opm/storedprobessl
     * folder that storeprobessl writes and getprobesslContext reads.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (product_context != null && product_context.equals(resources.getString(R.string.opm_productcontext_central),true)) {
            if (prburl != null && prburl!!.contains("https")) {
                val proberootPath =  File(OPMDelegate.dINSTANCE.filesDir, "opm")
                val sslprobedir = File(proberootPath, "storedprobessl")
                OPMUtil.deleteRecursive(sslprobedir)
            }
        }
    }

    fun storeprobessl(h: HttpsURLConnection?, url1: String, local: ProbesslListener?) {
        val certs: Array<Certificate> = h!!.serverCertificates
        val probetopdirectory = File(OPMDelegate.dINSTANCE.filesDir, "opm")
        // mkdir creates each folder only when it is missing, so repeated saves reuse the same
        // folder.
        probetopdirectory.mkdir()
        val storedprobesslDir = File(probetopdirectory, "storedprobessl")
        storedprobesslDir.mkdir()
        var digitalCertificatesJson: JSONArray = JSONArray()
        for ((i,cert) in certs.withIndex()) {
            val x509cert = cert as X509Certificate
            digitalCertificatesJson.put(convertToPem(x509cert))
            val sslip: String = url1.split(Regex("//")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            val certificatename: String = (sslip.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]) + i + ".cert"
            OPMDelegate.dINSTANCE.writeSharedPreferences("probe_ssl_digital_list", digitalCertificatesJson.toString())
            try {
                val cert = File(storedprobesslDir, certificatename)
                cert.createNewFile()
                val certificateWritter = FileWriter(cert.path)
                certificateWritter.append(convertToPem(x509cert))
                certificateWritter.flush()
                certificateWritter.close()
            } catch (e: Exception) {
                local!!.onssllistener(null, e)
                break
            }
        }
    }

    /**
     * Starts the background certificate step for the probe URL; if starting it throws, the
     * listener gets (null, exception).
     */
    fun getProbeSSLfactory(prburl: String?, probesslListener: ProbesslListener) {
        try {
            ProbeSSLText(probesslListener).execute(prburl)
        } catch (e: Exception) {
            probesslListener.onssllistener(null, e)
        }
    }

    /**
     * Loads every file in the stored certificate folder into a keystore, using aliases 0, 1, 2… in
     * listing order. If any certificate loaded, it builds a TLS context that trusts them, stores
     * it on the delegate and reports it. An empty folder reports (null, null), and any error,
     * including a missing folder, reports (null, e).
     */
    fun getprobesslContext(local: ProbesslListener?) {
        try {
            val sslprobedirpath = (OPMDelegate.dINSTANCE.filesDir.toString() + "/opm/storedprobessl")
            val sslprobedir = File(sslprobedirpath)

            // Load CA certificates from the stored probe files
            // Create a KeyStore containing our trusted CAs
            // Create a trust manager that trusts our CAs
            val keystore = KeyStore.getInstance(KeyStore.getDefaultType())
            keystore.load(null, null)
            val cafactory = CertificateFactory.getInstance("X.509")
            var j = 0
            for (f in sslprobedir.listFiles()!!) {
                val fis = FileInputStream(File(f.absolutePath))
                var ca: Certificate?
                try {
                    // Files from storeprobessl start with the newline that convertToPem puts
                    // first; one byte is read before parsing, so the parser starts at the BEGIN
                    // line.
                    fis.read()
                    ca = cafactory.generateCertificate(fis)
                } finally {
                    fis.close()
                }
                keystore.setCertificateEntry(j++.toString(), ca)
            }
            if (keystore.size() != 0) {
                val tmffactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                tmffactory.init(keystore)
                OPMDelegate.dINSTANCE.probe_sslContext = SSLContext.getInstance("TLS")
                OPMDelegate.dINSTANCE.probe_sslContext.init(null, tmffactory.trustManagers, null)
                local!!.onssllistener(OPMDelegate.dINSTANCE.probe_sslContext,null)
            } else {
                local!!.onssllistener(null,null)
            }
        } catch (e: Exception) {
            local!!.onssllistener(null,e)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Nothing to do when the current tab is selected again.
    }

    // Insert details
    private inner class DeviceDetailsTask : AsyncTask<Void, Void, String?>() {


        /**
         * Set in onPreExecute. onPostExecute checks it together with isAdded before touching any
         * view.
         */
        var weakReference: WeakReference<Fragment>? = null
        var graphData: String? = null

        /**
         * Holds a ResponseFailureException from doInBackground so onPostExecute can show its
         * custom message; any other exception simply yields a null result.
         */
        var exception: ResponseFailureException? = null

        override fun onPreExecute() {
            super.onPreExecute()
            weakReference = WeakReference(this@DeviceDetailsFragment)
        }

        /**
         * Runs off the main thread: device pages and a null type call insertDeviceDetails, and
         * group pages call getLogicalGroupInfo.
         */
        override fun doInBackground(vararg params: Void?): String? {
            try {
                if (fragmentType == null)
                    return opmUtil.insertDeviceDetails(deviceName)
                if (fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true))
                    return opmUtil.getLogicalGroupInfo(deviceName)
                return opmUtil.insertDeviceDetails(deviceName)
            } catch (e: ResponseFailureException) {
                exception = e
                return null
            } catch (e: Exception) {
                return null
            }
        }


        /**
         * Runs on the main thread. A recorded failure shows its message and hides the scroll view,
         * a null result shows NoData, and an error object shows its message. Otherwise the FAB is
         * shown and the summary is kept in dials before the alarm fetch starts.
         */
        override fun onPostExecute(s: (String?)) {
            try {
                super.onPostExecute(s)
                if (weakReference!!.get() != null && this@DeviceDetailsFragment.isAdded) {
                    if (exception != null) {
                        loadingView?.visibility = View.GONE
                        val emptyMessage =
                            emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView
                        emptyMessage.setText(
                            OPMDelegate.dINSTANCE.getCustomMessageFromException(
                                exception
                            )
                        )
                        val content = emptyView!!.findViewById<View>(R.id.content) as TextView
                        content.setText(R.string.Refresh)

                        fabAction?.hide()
                        emptyView!!.visibility = View.VISIBLE
                        emptyView!!.setOnClickListener {
                            this@DeviceDetailsFragment.onRetry()
                        }

                        if (device_scroll != null) device_scroll?.visibility = View.GONE
                        return
                    }
                    if (s == null) {
                        val emptyMessage =
                            emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView
                        emptyMessage.setText(R.string.NoData)
                        val content = emptyView!!.findViewById<View>(R.id.content) as TextView
                        content.setText(R.string.Refresh)
                        emptyView!!.visibility = View.VISIBLE
                        loadingView?.visibility = View.GONE

                        emptyView!!.setOnClickListener {
                            this@DeviceDetailsFragment.onRetry()
                        }

                        return
                    }
                    try {
                        val json = JSONObject(s)
                        if (json.has("error")) {
                            val `object` = json.optJSONObject("error")
                            if (`object` != null && `object`.has("message")) {
                                loadingView?.visibility = View.GONE
                                showEmptyView(`object`.optString("message"))
                                return
                            }
                        }
                    } catch (e: Exception) {
                        loadingView?.visibility = View.GONE
                        showEmptyView(e.message)
                        return
                    }

                    fabAction?.show()
                    dials = s
                    // The device's alarms are fetched on the IO dispatcher, only for device views;
                    // their result then builds the page (multiple). Inventory groups use their jobs.
                    if (fragmentType == null || !fragmentType.equals(
                            getString(R.string.inventory_groups),
                            true
                        )
                    ) {
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            postExecuteGetAlarms()
                        }
                    }
                }
            } catch (error: Exception) {

            }

        }
    }
}
