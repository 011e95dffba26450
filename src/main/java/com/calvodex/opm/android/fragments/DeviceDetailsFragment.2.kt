package com.calvodex.opm.android.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.NestedScrollView.OnScrollChangeListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.RobotoFontTextView
import com.zoho.charts.plot.container.ChartContainer
import module.login.ui.utilities.LoginHelper
import org.json.JSONObject
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
        RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var parentView: View? = null
    var from: String? = null
    var to: String? = null
    var tabsList: List<String> = ArrayList()
    var tabids: List<String> = ArrayList()
    var forselection_tabids: List<String> = ArrayList()
    var iswlc: Boolean = false
    var moid: String? = null
    var deviceJson: JSONObject? = null
    private var product_context: String? = null // product context

    var common_ur_request: URL? = null
    lateinit var floatingActionButton: FloatingActionButton

    private var fragmentType: String? = null
    private var mainScroll: View? = null
    private var summaryLayout: View? = null
    lateinit var colors: IntArray
    var buildnumber: String? = null
    var options: LinearLayout? = null
    // widget for alarms
    private var alarmListLayout: RecyclerView? = null
    var alarm_errormessage: TextView? = null

    // for wlc and ap
    var wlan_recylcer: RecyclerView? = null
    var snapelements: List<SnapListClass>? = null

    //for Group
    private var groupMembersList: RecyclerView? = null
    var memberListheader: TextView? = null
    var probesslListener: ProbesslListener? = null

    //for suppress
    var suppressLayout: RelativeLayout? = null
    var suppress_progress: ProgressBar? = null

    var entityType: String? = null
    var manageLayout: RelativeLayout? = null

    private var opmUtil = OPMUtil

    private var contentContainer: View? = null
    private var loadingView: View? = null
    var sub_loadingView: View? = null

    private var emptyView :View? = null
    var memberType :TextView? = null

    private var deviceAlarms:TextView? = null
    var membersTitle: TextView? = null
    var descriptionText: TextView? = null
    private var liststring:String? = null
    private var listposition:Int = 0

    var listofassociateid:ArrayList<String> = ArrayList()
    var listoftabwidgets: MutableList<HashMap<String, java.util.ArrayList<String>>> = ArrayList()
    var listHashMap: HashMap<String, java.util.ArrayList<String>> = HashMap()
    var snapshotname:String = ""
    private lateinit var chartContainer: ChartContainer
    var alertcountText: TextView? = null
    var membercountText: TextView? = null
    var chartTitle:RobotoFontTextView? = null
    var properties:Properties = Properties()

    lateinit var columnKeys: Array<String>
    lateinit var columnNames:Array<String>


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // The view is built once and cached; later calls reuse it, so inflation, lookups and data
        // loading run only on first creation.
        if (parentView == null) {
            product_context = OPMDelegate.dINSTANCE.readEncryptedValue("productContext", resources.getString(R.string.opm_productcontext_default_value)) // product context
            val args = arguments
            properties = OPMDelegate.dINSTANCE.properties
            if (args != null) {
                fragmentType = args.getString("type")
                // The list data comes from the shared OPMUtil.detailsData, not from the arguments,
                // but is read only when arguments exist.
                liststring = opmUtil.detailsData
                listposition = args.getInt("position")
            }
            buildnumber = LoginHelper.readEncryptedValue(requireActivity() as Context, "build_no", "")
            // When no build number is stored the read returns its default, which is replaced with
            // "0".
            if (buildnumber == "") {
                buildnumber = "0"
            }
            OPMDelegate.dINSTANCE.paused = false
            if (fragmentType != null) {
                // Only the groups type, compared ignoring case, gets the groups layout; every
                // other type, and a null type, falls through to commonLayout.
                if (fragmentType.equals(getString(R.string.inventory_groups), true)) {
                    // Inflated with no parent, so the root's layout parameters come from whatever
                    // container it is later added to.
                    parentView = inflater.inflate(R.layout.groups_details_layout, null)
                    summaryLayout = parentView?.findViewById(R.id.result)
                    contentContainer = parentView?.findViewById<LinearLayout>(R.id.content_container)
                    loadingView = parentView?.findViewById(R.id.pageLoadingView)
                    alarmListLayout = parentView?.findViewById<View>(R.id.alarm_layout) as RecyclerView
                    alarm_errormessage = parentView!!.findViewById(R.id.alarm_empty_view)
                    emptyView = parentView?.findViewById(R.id.emptyView)
                    // The not-null assertion throws if the groups layout has no chart view.
                    chartContainer = parentView?.findViewById(R.id.chart)!!
                    chartTitle = parentView?.findViewById<RobotoFontTextView>(R.id.avail_distribution_graph_title) as RobotoFontTextView
                    mainScroll = parentView?.findViewById<NestedScrollView>(R.id.content_scroll)
                    floatingActionButton = parentView?.findViewById(R.id.fab)!!
                    floatingActionButton.setOnClickListener {
                        mainScroll?.scrollTo(0, 0)
                    }
                    groupMembersList = parentView?.findViewById<View>(R.id.group_members_list) as RecyclerView
                    deviceAlarms = parentView?.findViewById<View>(R.id.group_alarms) as TextView
                    val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    groupMembersList!!.layoutManager = mLayoutManager
                    // Loaders are shown before the data load starts, so each section shows
                    // progress until its data arrives.
                    showIndividualLoaders()
                    var view: NestedScrollView? = null
                    // The scroll listener is attached only when the scroll container is a
                    // NestedScrollView; otherwise the button is never shown or hidden by
                    // scrolling.
                    if (mainScroll is NestedScrollView)
                        view = (mainScroll as NestedScrollView?)
                    // Show the scroll-to-top button only while the content is scrolled down
                    view?.setOnScrollChangeListener(OnScrollChangeListener { _, _, scrollY, _, _ ->
                        if (scrollY > 0) {
                            // Calling show or hide only on a change of state avoids repeating the
                            // call on every scroll event.
                            if (!floatingActionButton.isShown)
                                floatingActionButton.show()
                        } else {
                            if (floatingActionButton.isShown)
                                floatingActionButton.hide()
                        }
                    })
                    initToolbar()
                    initView()
                    initData()
                } else {
                    commonLayout()
                }
            } else {
                commonLayout()
            }


            val arguments = arguments
            if (arguments != null) {
                // This re-reads the same "type" argument, so fragmentType keeps the value read
                // above.
                fragmentType =
                        arguments.getString("type")
                // The action bar is set up only when From_Fragment is 1, 2 or 3; a missing key
                // reads as 0 and skips it.
                if (arguments.getInt(resources.getString(R.string.From_Fragment)) == 1
                        || arguments.getInt(resources.getString(R.string.From_Fragment)) == 2
                        || arguments.getInt(resources.getString(R.string.From_Fragment)) == 3) {
                    initActionBar()
                }
            }
            // getBoolean defaults to false, so the ping dialog opens only when the caller asks for
            // it, and only on first creation.
            if (args != null && args.getBoolean("shouldPing"))
                showResponseDialog(R.id.ping_text, "DeviceDetails_Ping")

        } else {
            // A cached view may still be attached to the container from an earlier creation, and a
            // view can have only one parent, so it is detached before being returned again.
            if (parentView!!.parent != null) {
                (parentView?.parent as ViewGroup?)!!.removeView(parentView)
            }
        }
        return parentView

    }

}
