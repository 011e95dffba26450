package com.calvodex.opm.android.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.Animation
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.android.adapters.GridAdapter
import com.calvodex.opm.android.adapters.PerformanceListAdapter
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.viewmodels.PerformanceListViewModel
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.ExpandableHeightGridView
import com.calvodex.opm.android.views.RobotoFontTextView
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import java.net.URL
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.Properties

import kotlin.Pair
import kotlin.text.Charsets

import org.apache.commons.codec.binary.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * This fragment is itself the callback for pull and swipe refresh, clicks, page changes, tab
 * selection, list item clicks, table cell clicks and ProbesslListener events. Registering it
 * anywhere routes those events into this class.
 */
class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell, ProbesslListener {

    var opmUtil: OPMUtil =  OPMUtil
    var uiUtil: UIUtil = UIUtil.INSTANCES
    var parentView: View? = null
    private var groupMembersList: RecyclerView? = null
    var deviceName: String? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before any code touches it.
     */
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
    var fragment: String? = "DetailsFragment"
    var gridview_expand: ExpandableHeightGridView? = null
    var dials: String? = null
    var alarmsResult: String? = null
    var adapter1: GridAdapter? = null
    var action: View? = null
    var atitle: TextView? = null
    var p: ActionBar.LayoutParams? = null
    var emptyView: View? = null
    var loadingView: View? = null
    var alarmListLayout: RecyclerView? = null
    var device_scroll: NestedScrollView? = null
    var listposition: Int = 0
    var label_layout: LinearLayout? = null
    var liststring: String? = null
    var j: JSONArray? = null
    var managed: Boolean = true
    private var properties: Properties =  Properties()
    var floating_manage_option: TextView? = null
    var floating_alarm_suppress: TextView? = null
    var timeinterval: String? = null
    var post_timeinterval: String? = null
    var first: Boolean = false
    var second: Boolean = false
    var transparentView: LinearLayout? = null
    var fabAction: FloatingActionButton? = null
    var toast: Toast? = null
    var toogle: Boolean = false
    var allow: Boolean = false
    var prbkey: String? = null
    var prburl: String? = null
    var product_context: String? = null
    var tabLayout: TabLayout? = null
    var font1: Typeface? = null
    var font2: Typeface? = null
    var performLayout: HorizontalScrollView? = null
    var detailLayout: LinearLayout? = null
    var column1_manager: LinearLayoutManager? = null
    var all_columns_manager: GridLayoutManager? = null
    var sub_emptyView: View? = null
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
    private var membersTitle: TextView? = null
    var statusText: TextView? = null
    var nameText: TextView? = null
    var typeText: TextView? = null
    private var descriptionText: TextView? = null
    private var membercountText: TextView? = null
    private var alertcountText: TextView? = null

    private var alarm_errormessage: TextView? = null
    private var buildnumber: String? = null
    private var chartTitle: RobotoFontTextView? = null
    /**
     * Like the other lateinit arrays below, this has no default value and throws if read before it
     * is assigned.
     */
    lateinit var colors: IntArray
    lateinit var columnKeys: Array<String>
    lateinit var columnNames: Array<String>
    private var common_ur_request: URL? = null
    private var content: RelativeLayout? = null
    private var contentContainer: View? = null
    private var deviceAlarms: TextView? = null
    private var deviceJson: JSONObject? = null
    private var entityType: String? = null
    private var fab_backward: Animation? = null
    private var fab_forward: Animation? = null
    internal var fragmentType: String? = null
    private var fragmentcontainer: FragmentContainerView? = null
    private var from: String? = null
    private var gridPL: LinearLayout? = null
    internal var groupMembersResponse: String? = null
    private var isPerformanceSelected: Boolean = false
    private var iswlc: Boolean = false
    private var mainScroll: View? = null
    private var manageLayout: RelativeLayout? = null
    private var memberListheader: TextView? = null
    private var memberType: TextView? = null
    private var moid: String? = null
    private var options: LinearLayout? = null
    private var pViewModel: PerformanceListViewModel? = null
    private var parentLayout: RelativeLayout? = null
    private var performanceList: RecyclerView? = null
    private var performanceListAdapter: PerformanceListAdapter? = null
    private var probesslListener: ProbesslListener? = null
    private var snapelements: List<SnapListClass>? = null
    private var sub_loadingView: View? = null
    internal var summaryLayout: View? = null
    private var suppressLayout: RelativeLayout? = null
    private var suppress_progress: ProgressBar? = null
    private var to: String? = null
    private var width: Int = 0
    private var wlan_recylcer: RecyclerView? = null
    private val draggingView: Int = -1
    /**
     * These tab and widget collections start empty rather than null, so code that walks them needs
     * no null check and does nothing when nothing has been added.
     */
    private var tabsList: MutableList<String> = ArrayList()
    private var tabids: MutableList<String> = ArrayList()
    private var forselection_tabids: MutableList<String> = ArrayList()
    private var listoftabwidgets: MutableList<HashMap<String, ArrayList<String>>> = ArrayList()
    private var listHashMap: HashMap<String, ArrayList<String>> = HashMap()
    private var snapshotname: String = ""
    private var listofassociateid: ArrayList<String> = ArrayList()
    private val currentPollingMonitors: ArrayList<Int> = ArrayList()
    /**
     * Starts as true, unlike the other flags in this class, which start as false.
     */
    private var istoastshown: Boolean = true
    /**
     * Starts with both halves null, so anything that reads it must handle the case where neither a
     * result nor an exception has been stored.
     */
    internal var deviceresult: Pair<String?, Exception?> = Pair(null, null)
    /**
     * Holds exactly seven colours, so any index used with it must stay in the range 0 to 6.
     */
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

        // This lives in the companion object, so one value is shared by every instance of this
        // fragment and survives when a new instance is created.
        var firstVisibleInListview: Int = 0

        // Wraps the certificate's DER bytes in PEM armour. The no-argument commons-codec encoder
        // does not break lines, so the body is one unbroken Base64 line. Every 3 bytes become 4
        // characters, padded with '=', so a 900-byte certificate gives a 1200-character body.
        // Throws CertificateEncodingException when the certificate cannot produce its encoded
        // form.
        @Throws(CertificateEncodingException::class)
        protected fun convertToPem(cert: X509Certificate): String {
            val encoder = Base64()
            val encoded = String(encoder.encode(cert.encoded), Charsets.UTF_8)
            // The leading and trailing newlines keep the BEGIN and END markers on lines of their
            // own, even when several results are joined together.
            return "\n-----BEGIN CERTIFICATE-----\n$encoded\n-----END CERTIFICATE-----\n"
        }
    }


}
