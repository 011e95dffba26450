package com.calvodex.opm.android.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.ExpandableHeightGridView

class DeviceDetailsFragment() : BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
        RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var gridview_expand: ExpandableHeightGridView? = null
    private var tabLayout: TabLayout? = null
    private var deviceName: String? = null
    private var buildnumber: String? = null
    private val opmUtil = OPMUtil
    private var product_context: String? = null
    private var isPullDown = true
    private var parentView: View? = null
    private var device_details_refresh_layout: ActionBarRefreshLayout? = null
    private var device_scroll: NestedScrollView? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    private var fabAction: FloatingActionButton? = null


    private fun showEmptyView_local(message: String?) {
        try {
            // Guard against running while detached, because resources and getString throw when the
            // fragment is not added.
            if (isAdded) {
                val subEmptyView: View = parentView!!.findViewById(R.id.sub_emptyView)
                val emptyText: TextView = subEmptyView.findViewById(R.id.emptyMessage)
                // A null message picks a default text from the product context and, for central,
                // the build number.
                if (message != null) {
                    emptyText.text = message
                } else {
                    if (product_context.equals(resources.getString(R.string.opm_productcontext_central), true)) {
                        // buildnumber must be a numeric string here. If it is null or not a
                        // number, the exception is swallowed below and the empty view stays
                        // hidden.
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

    private fun showResponseDialog(devIP: Int, actionPlace: String) {
        // A null activeNetworkInfo means there is no connection, so only a toast is shown.
        if ((requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo == null) {
            Toast.makeText(context, getString(R.string.tools_noNetwork), Toast.LENGTH_SHORT).show()
        } else {
            var customDialogFragment = CustomDialogFragment()
            customDialogFragment.isDeviceWorkFLow = true

            val bundle = Bundle()
            bundle.putString(getString(R.string.key_dev_devicename), deviceName)
            bundle.putInt(getString(R.string.key_dev_ip), devIP)
            // The receiving dialog must read this same literal key.
            bundle.putString("action_place", actionPlace)

            customDialogFragment.arguments = bundle
            customDialogFragment.show(fragmentManager, "nn")
        }
    }

    override fun onRefresh() {
        tabLayout?.let {
            tabLayout!!.removeAllTabs()
        }
        device_details_refresh_layout?.let {
            isPullDown = true

            // When offline, stop the spinner and return before hiding any views. The tabs have
            // already been removed above.
            if (!opmUtil.checkNetworkConnection()) {
                device_details_refresh_layout!!.setRefreshing(false)
                showNoNetwork()

                return
            }
            try {
                // Detach the tab listener before initData rebuilds the tabs, so tabs added during
                // the reload do not call onTabSelected here.
                tabLayout?.removeOnTabSelectedListener(this)
                // Hide the pull spinner because loadingView shows progress while initData reloads.
                device_details_refresh_layout!!.setRefreshing(false)
                emptyView!!.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
                gridview_expand!!.visibility = View.GONE
                initData()

            } catch (e: Exception) {

            }
        }
    }

    override fun onPullDownAction(): Boolean {
        // Returns true while the scroll view can still scroll up, that is, while it is not at its
        // top.
        return device_scroll!!.canScrollVertically(-1)
    }

}
