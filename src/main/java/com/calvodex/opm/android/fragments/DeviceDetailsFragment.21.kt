package com.calvodex.opm.android.fragments

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.SuppressAlarmIntervalWindow
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell, ProbesslListener {

    private var content: RelativeLayout? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    private var sub_emptyView: View? = null
    private var sub_loadingView: View? = null
    var tabLayout: TabLayout? = null
    var tab: TabLayout.Tab? = null
    private var fabAction: FloatingActionButton? = null
    private var options: LinearLayout? = null
    private var toogle: Boolean = false
    private var fab_backward: Animation? = null
    private var fragment = "DetailsFragment"
    var buildnumber: String? = null
    var floating_alarm_suppress: TextView? = null
    var suppress_progress: ProgressBar? = null

    /**
     * Collapses the floating options and resets the toggle so the next tap opens them again.
     */
    private fun hidefloating() {
        options?.visibility = View.GONE
        toogle = false
        fabAction?.startAnimation(fab_backward)
    }


    /**
     * Asks the server for suppress settings for the named device and opens the interval window.
     * The finally block restores the button and touch state whatever the outcome.
     */
    fun sendSuppressRequest(id: Int, deviceName: String?) {
        val customproperty = HashMap<String, String>()
        lifecycleScope.launch {
            try {

                var deviceType: String? = null
                // Throws if buildnumber is null or not numeric, which lands in the catch below.
                // Builds at or above 127256 send "Devices" as the type, and older builds send
                // null.
                if (buildnumber!!.toInt() >= 127256) {
                    deviceType = "Devices"
                }
                // A null deviceName skips the request, which leaves jsonObject null, and the final
                // else then opens the default window.
                val response = deviceName?.let {
                    APIHelper.service.get_suppress(APIHelper.apiKey, it, deviceType)
                }
                val jsonObject = response?.let { JSONObject(it) }
                // If "timeProps" is present but "suppressInterval" is missing, no window is shown.
                if (jsonObject != null && jsonObject.has("timeProps")) {

                    if (jsonObject.has("suppressInterval")) {
                        timeinterval = jsonObject.optString("suppressInterval")
                        SuppressAlarmIntervalWindow(
                            context, parentView, timeinterval, jsonObject,
                            suppressIntervalListener(
                                this@DeviceDetailsFragment,
                                customproperty,
                                deviceName,
                                jsonObject,
                                id
                            ), 1
                        )
                    }
                } else if(jsonObject?.has("error") == true) {
                    // Stays empty when the error object has no "message", so the dialog shows a
                    // blank body.
                    var message =""
                    val jobj = jsonObject.optJSONObject("error")
                    if (jobj != null && jobj.has("message"))
                        message = jobj.getString("message")
                    UIUtil.INSTANCES.showDialog(activity as Activity?, "Suppress Action", message)
                } else{
                    SuppressAlarmIntervalWindow(
                        context, parentView, timeinterval, jsonObject,
                        suppressDefaultListener(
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
                // Records the failure with the exception text for analytics.
                customproperty["DeviceDetail Page"] = e.message.toString()
                AppticsEvents.addEvent(
                    ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,
                    customproperty.asJson()
                )
            }
            finally {
                // This runs after success, a server error or an exception. It clears
                // FLAG_NOT_TOUCHABLE so the window takes touches again.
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
     * Tapping the empty view retries through onRetry.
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


    internal fun onRetry() {
        // With no tabs built yet, or with the first tab selected, the whole screen reloads.
        if (tabLayout == null || tabLayout!!.tabCount == 0) {
            commoninitload_from_retry()
        } else if (tabLayout!!.selectedTabPosition != 0) {
            sub_emptyView!!.visibility = View.GONE
            sub_loadingView?.visibility = View.VISIBLE
            tab = tabLayout!!.getTabAt(tabLayout!!.selectedTabPosition)
            if (tab != null) {
                // After the 500 ms delay the fragment may be detached, so the block only runs
                // while isAdded.
                Handler().postDelayed({
                    if (isAdded) {
                        try {
                            val count: Int = tab!!.getPosition()
                            // The last tab loads probe details, and every other tab is requested
                            // by its title.
                            if (count == tabLayout!!.tabCount - 1) {
                                fetchProbeDetails(deviceName, 4)
                            } else requestcommon(tab!!.getText())
                        } catch (e: Exception) {
                        }
                        // Reselects the tab so it stays highlighted after the reload.
                        if (tab != null) tab!!.select()

                    }
                }, 500)

            } else {
                commoninitload_from_retry()
            }
        }

    }

}
