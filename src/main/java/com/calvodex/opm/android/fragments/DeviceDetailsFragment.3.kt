package com.calvodex.opm.android.fragments

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.views.ActionBarRefreshLayout

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell, ProbesslListener {

    private var action: View? = null
    private var p: ActionBar.LayoutParams? = null
    private var atitle: TextView? = null

    private var parentView: View? = null
    private var toogle = false

    private var transparentView: LinearLayout? = null

    private var wlan_recylcer: RecyclerView? = null

    private var alarmListLayout: RecyclerView? = null
    private var alarm_errormessage: TextView? = null
    private var from: String? = null

    private var content: RelativeLayout? = null
    private var contentContainer: View? = null
    private var detailLayout: LinearLayout? = null
    private var device_details_refresh_layout: ActionBarRefreshLayout? = null
    private var device_scroll: NestedScrollView? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    private var statuscolor: View? = null
    private var fragmentcontainer: FragmentContainerView? = null
    private var performLayout: HorizontalScrollView? = null
    private var sub_emptyView: View? = null
    private var sub_loadingView: View? = null
    private var tabLayout: TabLayout? = null
    private var options: LinearLayout? = null

    private var fabAction: FloatingActionButton? = null
    private var fab_backward: Animation? = null
    private var fab_forward: Animation? = null

    private var floating_alarm_suppress : TextView? = null
    private var floating_manage_option : TextView? = null

    private var performanceList: RecyclerView? = null

    private var product_context: String? = null

    private var suppressLayout : RelativeLayout? = null
    private var manageLayout : RelativeLayout? = null

    private var uiUtil: UIUtil = UIUtil.INSTANCES

    /**
     * Inflates the device details layout and sets up its views
     */
    private fun commonLayout() {
        // Inflated with no parent, so the root's layout params from XML are not applied here.
        parentView = LayoutInflater.from(context).inflate(R.layout.layout_device_details, null)
        device_details_refresh_layout = parentView?.findViewById(R.id.dash_swipelayout)
        uiUtil.setColorScheme(device_details_refresh_layout)
        device_details_refresh_layout?.setOnRefreshListener(this)
        device_details_refresh_layout?.setPullActionListener(this)
        emptyView = parentView?.findViewById(R.id.emptyView)
        statuscolor = parentView?.findViewById(R.id.status_color)
        loadingView = parentView?.findViewById(R.id.pageLoadingView)
        // The page loader stays visible until data replaces it.
        loadingView?.visibility = View.VISIBLE
        content = parentView?.findViewById(R.id.content_view)
        fragmentcontainer = parentView?.findViewById(R.id.fragment_container)
        wlan_recylcer = parentView?.findViewById(R.id.wlan_client_recycler)
        // A non-null cast, so this throws if the layout has no view with this id. The same applies
        // to the casts below.
        alarmListLayout = parentView?.findViewById<View>(R.id.alarm_layout) as RecyclerView
        alarm_errormessage = parentView!!.findViewById(R.id.alarm_empty_view)
        initToolbar()

        device_scroll = parentView?.findViewById<NestedScrollView>(R.id.device_scroll_view)

        // Falls back to the default context when nothing has been stored yet.
        product_context = OPMDelegate.dINSTANCE.readEncryptedValue(
            "productContext",
            resources.getString(R.string.opm_productcontext_default_value)
        )

        fabAction = parentView?.findViewById(R.id.perform_actions)

        // A local var that shadows the field, so the outside-tap listener and the FAB listener
        // both read this reference, and the assignment further down updates it.
        var options = parentView?.findViewById<LinearLayout>(R.id.options)

        tabLayout = parentView?.findViewById<View>(R.id.tabLayout) as TabLayout

        transparentView = parentView?.findViewById(R.id.transparentView)
        // Tapping outside the open menu closes it the same way as a second FAB tap. fab_backward
        // is loaded only further down, but this lambda reads it at click time, after it is set.
        transparentView?.setOnClickListener{
            options?.visibility = View.GONE
            transparentView?.visibility = View.GONE
            fabAction?.startAnimation(fab_backward)
            toogle = false
        }

        detailLayout = parentView?.findViewById<View>(R.id.ddetail) as LinearLayout

        performLayout = parentView?.findViewById<View>(R.id.perform_layout) as HorizontalScrollView
        
        // Fails fast if the sub-state views are missing from the layout.
        sub_emptyView = parentView?.findViewById<View>(R.id.sub_emptyView)!!
        sub_loadingView = parentView?.findViewById<View>(R.id.sub_loadingView)!!

        performanceList = parentView?.findViewById(R.id.rvPerformanceList)

        // The callback may run after this method returns. If the font cannot be loaded, the
        // default typeface is used so the text is still styled.
        ResourcesCompat.getFont(requireContext(), R.font.roboto_regular, object  : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) {
                setFont1(typeface)
            }

            override fun onFontRetrievalFailed(reason: Int) {
                setFont1(Typeface.DEFAULT)
            }
        }, null)

        // If this font fails, bold default stands in, so the medium weight still looks heavier
        // than the regular one.
        ResourcesCompat.getFont(requireContext(), R.font.roboto_medium, object  : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) {
                setFont2(typeface)
            }

            override fun onFontRetrievalFailed(reason: Int) {
                setFont2(Typeface.DEFAULT_BOLD)
            }
        }, null)

        parentView?.findViewById<TextView>(R.id.ping_text)?.setOnClickListener(this)
        parentView?.findViewById<TextView>(R.id.trace_text)?.setOnClickListener(this)

        val action_workflow: TextView? = parentView?.findViewById(R.id.action_workflow)
        action_workflow?.visibility = View.GONE
        action_workflow?.setOnClickListener(this)

        // Options of the floating action menu
        floating_manage_option = parentView?.findViewById(R.id.action_Manage)
        floating_manage_option?.setOnClickListener(this)
        floating_manage_option?.visibility = View.GONE

        floating_alarm_suppress = parentView?.findViewById(R.id.action_suppress)
        floating_alarm_suppress?.setOnClickListener(this)

        this.suppressLayout = parentView?.findViewById(R.id.suppress_layout)
        this.manageLayout = parentView?.findViewById(R.id.manage_layout)

        // Matched ignoring case. A null product_context never matches, so the FAB stays as the
        // layout defines it.
        if(product_context.equals(resources.getString(R.string.opm_productcontext_central),true)){

            val buildNumFromApp: Int = OPMDelegate.dINSTANCE.buildNumFromApp

            // Central servers with a build number below 128345 get no action menu at all.
            // Otherwise the FAB is shown.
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


        // Listeners are attached even when the layouts are hidden. A gone view receives no clicks.
        this.manageLayout?.setOnClickListener(this)
        this.suppressLayout?.setOnClickListener(this)


        //Initialize the fab animation
        fab_forward = AnimationUtils.loadAnimation(context, R.anim.fab_forward)
        fab_backward = AnimationUtils.loadAnimation(context, R.anim.fab_backward)

        options = parentView?.findViewById(R.id.options)

        // toogle records whether the menu is open. Each tap flips it and plays the opposite
        // animation, and the overlay and options always change together.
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

        // Runs last, after every view reference and listener above is set.
        initFragment()

        initData()
    }


    /**
     * Initialize the toolbar
     *
     */
    private fun initToolbar() {
        val mInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        action = mInflater.inflate(R.layout.action_bar, null)
        // Full-width and start-aligned, so the custom title sits at the left of the bar.
        p = ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START)
        atitle = action?.findViewById<View>(R.id.title) as TextView
    }

    /**
     * Switches to the loading state: the content and the empty view are hidden, and the FAB is
     * hidden so no actions run mid-load.
     */
    private fun showIndividualLoaders() {
        loadingView?.visibility = View.VISIBLE
        contentContainer?.visibility = View.GONE
        // Logs the empty view's visibility before it is hidden. It prints null when emptyView is
        // unset.
        println("isEmptyViewVisible: ${emptyView?.let { it.visibility == View.VISIBLE }}")
        emptyView?.visibility = View.GONE
        floatingActionButton.hide()
    }

}
