package com.calvodex.opm.android.fragments

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.adapters.CustomField
import com.calvodex.opm.android.adapters.CustomFieldAdapter
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    internal var fragmentType: String? = null
    private var deviceName: String? = null

    private var parentView: View? = null
    private var emptyView: View? = null
    private var tabLayout: TabLayout? = null
    private var fabAction: FloatingActionButton? = null

    private var content: RelativeLayout? = null

    /**
     * Groups and single devices use different alarm endpoints; the choice follows fragmentType.
     * Any failure, including a failed call or a null device name, leaves result null instead of
     * throwing.
     */
    private suspend fun fetch_specific_device_alarms() {
        try {
            withContext(Dispatchers.IO) {
                var result: String? = null
                try {
                    // Only the inventory-groups fragment type takes the logical-group endpoint; a
                    // null fragmentType falls through to the per-device call.
                    if (fragmentType != null && fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true)) {
                        result =
                            getDeviceName()?.let {
                                APIHelper.service.url_logical_group_alerts(
                                    APIHelper.apiKey,
                                    it
                                )
                            }
                    } else {
                        result = getDeviceName()?.let {
                            APIHelper.service.getSpecificAlarmsOfDevice(
                                APIHelper.apiKey,
                                it
                            )
                        }
                    }
                } catch (e: Exception) {
                }
                // A null result triggers the fallback on the main thread, but execution continues,
                // so the result handler below still receives null.
                if (result == null) {
                    withContext(Dispatchers.Main) {
                        fetchSpecificDeviceAlarmsFallback(this@DeviceDetailsFragment)
                    }
                }
                // This runs on the IO dispatcher, before the main-thread result callback.
                setAlarmsResult(result)
                withContext(Dispatchers.Main) {
                    fetchSpecificDeviceAlarmsResult(this@DeviceDetailsFragment, result)
                }
            }
        } catch (e: Exception) {
        }
    }

    internal fun showEmptyView(message: String?) {
        try {
            // getString and resources need an attached fragment; when detached, the empty view is
            // left unchanged.
            if (isAdded) {
                val navigator_content = parentView!!.findViewById<View>(R.id.emptyView)
                val empty_message_view = navigator_content.findViewById<View>(R.id.emptyMessage) as TextView
                // A null message shows the default "no data found" text.
                if (message == null) {
                    empty_message_view.text = getString(R.string.no_data_found)
                } else
                    empty_message_view.text = message
                empty_message_view.setTextColor(resources.getColor(R.color.list_item_sub))
                // The retry control is looked up as R.id.content inside the empty view and
                // relabelled as Refresh.
                val retry_btn = navigator_content.findViewById<View>(R.id.content) as TextView
                retry_btn.setText(R.string.Refresh)
                retry_btn.setOnClickListener { onRetry() }
                // The action button and tabs are hidden so only the empty view remains
                // interactive.
                fabAction?.hide()
                if (tabLayout != null) {
                    tabLayout?.visibility = View.GONE
                }
                navigator_content.visibility = View.VISIBLE
            }
        }catch (e:Exception){}
    }

    @Throws(JSONException::class)
    private fun getAlarmMesageView(
        layoutInflater: LayoutInflater,
        alarmMessage: String?,
        displayname: String?,
        severity: String?,
        categorystring: String?,
        lastUpdatedTime: String?
    ): View {
        // Inflating with a null root means the layout's root layout_ attributes are not applied
        // here.
        val list_view = layoutInflater.inflate(R.layout.layout_device_alarm_list, null)
        val message = list_view.findViewById<View>(R.id.alarm_message) as TextView
        message.text = alarmMessage
        val color = list_view.findViewById<View>(R.id.status_color)
        val categoryLayout = list_view.findViewById<View>(R.id.category_layout) as LinearLayout
        val device_name = list_view.findViewById<View>(R.id.category_text) as TextView
        device_name.text = displayname
        // The category row appears only for the inventory-groups type; a null fragmentType hides
        // it.
        if (fragmentType != null) {
            if (fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true))
                categoryLayout.visibility = View.VISIBLE
            else
                categoryLayout.visibility = View.GONE
        } else
            categoryLayout.visibility = View.GONE
        val lastUpdated = list_view.findViewById<View>(R.id.alarm_lastupdated) as TextView
        // Severity codes 1 to 5 and 7 map to defaultColors keys; any other value leaves the status
        // colour untouched.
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
     * Requires the fragment's view to exist and the fragment to be attached, since parentView is
     * force-unwrapped and requireContext throws otherwise.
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
}
