package com.calvodex.opm.android.fragments

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.activities.StartRunActivity
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.ExpandableHeightGridView

/**
 * Hosts this screen under either SliderBaseActivity or StartRunActivity; initActionBar picks the
 * host from the "fragment" argument.
 */
class DeviceDetailsFragment :
    BaseFragment(),
    ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener,
    RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var parentView: View? = null
    var summaryLayout: View? = null
    private var gridPL: LinearLayout? = null
    private var width: Int = 0
    private var statusText: TextView? = null
    private var nameText: TextView? = null
    private var typeText: TextView? = null
    private var descriptionText: TextView? = null

    private var summaryTitle: TextView? = null
    private var statusTitle: TextView? = null
    private var nameTitle: TextView? = null
    private var typeTitle: TextView? = null
    private var descriptionTitle: TextView? = null
    private var membercountTitle: TextView? = null
    private var membercountText: TextView? = null
    private var alertcountText: TextView? = null
    private var memberListheader: TextView? = null
    private var membersTitle: TextView? = null
    private var memberType: TextView? = null
    private var alertcountTitle: TextView? = null


    private var gridview: ExpandableHeightGridView? = null
    private var gridview_expand: ExpandableHeightGridView? = null

    private var actionBar: ActionBar? = null
    private var atitle: TextView? = null
    private var p: ActionBar.LayoutParams? = null
    private var action: View? = null
    /**
     * Routing key for initActionBar; any value other than the two detail names is treated as a
     * StartRunActivity host.
     */
    private var fragment: String = "DetailsFragment"

    /**
     * parentView and summaryLayout must both be set before this runs; every lookup here uses !!
     * and throws otherwise.
     */
    private fun initView() {
        // Width comes from the system display metrics, not from this fragment's own window.
        width = Resources.getSystem().displayMetrics.widthPixels
        gridPL = parentView!!.findViewById<View>(R.id.grid_ll) as LinearLayout

        statusText = summaryLayout!!.findViewById<View>(R.id.data1) as TextView?
        nameText = summaryLayout!!.findViewById<View>(R.id.data2) as TextView
        typeText = summaryLayout!!.findViewById<View>(R.id.data3) as TextView
        descriptionText = summaryLayout!!.findViewById<View>(R.id.data4) as TextView
        membercountText = summaryLayout!!.findViewById<View>(R.id.data5) as TextView
        alertcountText = summaryLayout!!.findViewById<View>(R.id.data6) as TextView
        // Alert count is always drawn in the pie-chart red so it stands out from the other summary
        // values.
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

        // Title rows 7 to 10 are hidden to match the hidden data rows, so no label shows without a
        // value.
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
     * A null parentView still fails here, because casting null to a non-null TextView throws.
     */
    private fun initFragment() {
        var txt_loadgraphdata = parentView?.findViewById<View>(R.id.load_graph_data) as TextView
        txt_loadgraphdata.setOnClickListener(this)
        gridview = parentView?.findViewById<View>(R.id.gridview) as ExpandableHeightGridView
        gridview_expand = parentView?.findViewById<View>(R.id.gridview_expand) as ExpandableHeightGridView
    }

    /**
     * Needs atitle, action and p set first. A null atitle, or a host of the wrong activity type,
     * throws and is caught. In the DetailsFragment branch, only the inner catch runs, so the bar
     * is still shown. In the other branches, it returns before showing.
     */
    private fun initActionBar() {
        try {
            // With no arguments at all, the action bar is left as it is and is not shown.
            val arguments = arguments ?: return

            // A missing key falls back to the device view; the names below are compared ignoring
            // case.
            fragment = arguments.getString("fragment") ?: "DetailsFragment"
            if(fragment.equals("DetailsFragment",true)){
                try {
                    // The nullable cast still throws if the host is some other activity; the empty
                    // catch below swallows that.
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
                // Only this branch leaves the drawer alone, since StartRunActivity has no
                // hideDrawer call here.
                if (activity as StartRunActivity? != null) {
                    actionBar = (activity as StartRunActivity).supportActionBar
                    actionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                    atitle!!.gravity = Gravity.START
                    atitle!!.text = "Device Details"
                    actionBar?.setIcon(null)
                    actionBar!!.setCustomView(action, p)
                    actionBar!!.setDisplayShowTitleEnabled(true)
                    // Shown here as well as below, because the final show is skipped whenever the
                    // outer catch returns.
                    actionBar!!.show()
                }
            }

        } catch (e: Exception) {
            // Any failure inside the branches ends setup without showing the action bar.
            return
        }
        try {
            actionBar?.show()
        } catch (e: Exception) {
        }
    }



}
