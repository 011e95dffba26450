package com.calvodex.opm.android.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeviceDetailsFragment : BaseFragment(),
    ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var fragment = "DetailsFragment"
    private var parentView: View? = null
    var managed = true
    var floating_manage_option: TextView? = null
    private var floating_alarm_suppress: TextView? = null
    var deviceName: String? = null
    private var suppress_progress: ProgressBar? = null
    private var prbkey: String? = null
    private var prburl: String? = null

    /**
     * Handles every click on this screen. Any view id not listed here opens the availability
     * sheet.
     */
    override fun onClick(v: View) {
        val map = HashMap<String, String>()
        when (val id = v.id) {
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
                // Blocks all touches while the request runs. The no-network return above comes
                // before this, so that path never leaves the window locked.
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
                            // With no device name no call is made. The result stays null, no
                            // dialog is shown, and the data still reloads.
                            deviceName?.also {
                                result = APIHelper.service.interface_manage(
                                    APIHelper.getApiKey(),
                                    it,
                                    !managed,
                                    null,
                                    null,
                                    if ((OPMDelegate.dINSTANCE.isProbeSelected == "true")) {
                                        // Only a central-context probe selection adds this
                                        // argument. It is the text after the last dot of the
                                        // device name, so "core.sw1.12" gives "12". A name with no
                                        // dot is passed whole.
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
                                // unmanage label and clears managed, so the next tap sends true.
                                if (earningJSON.optJSONObject("result")!!.optString("message").contains("being managed.")
                                ) {
                                    UIUtil.INSTANCES.showDialog(activity, "Device Management", earningJSON.optJSONObject("result")?.optString("message"))
                                    floating_manage_option!!.text = resources.getString(R.string.device_detail_unmanage)
                                    managed = false
                                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Manage_Device_Success)
                                } else if (earningJSON.optJSONObject("result") != null && earningJSON.optJSONObject("result")!!.optString("message")?.contains("has been successfully unmanaged.") == true) {
                                    UIUtil.INSTANCES.showDialog(activity, "Device Management", earningJSON.optJSONObject("result")?.optString("message"))
                                    floating_manage_option!!.text = resources.getString(R.string.device_detail_manage)
                                    managed = true
                                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Success)
                                }
                            } else if (earningJSON != null && earningJSON.has("error")) {
                                // Error code 5000 only shows the server message. The label and
                                // flag stay as they were.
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

                                    // Errors whose message contains "disabled" log no success
                                    // event here.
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
                                // Logged for every error response, after any event from the
                                // branches above.
                                if (managed) AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_UnManage_Device_Success) else AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Manage_Device_Success)
                            }
                            // Reloads the details 500 ms after any non-exception response. The
                            // coroutine runs on the main thread, so this Handler posts to the main
                            // looper.
                            Handler().postDelayed({ initData() }, 500)
                        } catch (e: Exception) {
                            // The title uses the current button label, for example "Device Manage
                            // Failed".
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
                            // Runs on success, on error and on exception, so the progress bar, the
                            // button and touch input are always restored.
                            progressBar?.visibility = View.GONE
                            if (floating_manage_option != null) floating_manage_option!!.visibility = View.VISIBLE
                            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        }
                    }
                } catch (e: Exception) {
                }
                // launch returns at once, so this runs before the request finishes.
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
            R.id.action_suppress, R.id.suppress_layout -> {
                val connMgr = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connMgr.activeNetworkInfo //Returns null if no current default network
                if (networkInfo == null) {
                    Toast.makeText(context, getString(R.string.tools_noNetwork), Toast.LENGTH_SHORT).show()
                    return
                }
                // Unlike the manage path, this progress bar is kept in a field. The window is
                // locked here, but this method never unlocks it.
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
                // The sheet cannot be dismissed by back or by touching outside it.
                availabilityDialog.isCancelable = false
                val bundle = Bundle()
                bundle.putString("deviceName", deviceName)
                // The probe key and URL may still be null. They are passed as they are.
                bundle.putString("probeApiKey", prbkey)
                bundle.putString("probeUrl", prburl)
                availabilityDialog.arguments = bundle
                availabilityDialog.show(childFragmentManager, null)
            }
        }
    }

}
