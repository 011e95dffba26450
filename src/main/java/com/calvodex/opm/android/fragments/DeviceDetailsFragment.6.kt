package com.calvodex.opm.android.fragments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.adapters.WlcClientsAdapter
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Device detail screen that chains server requests per device and renders the result into tabs,
 * the performance list or the wireless client list.
 */
class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout
        .OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {
    private var performanceList: RecyclerView? = null

    // Thrown when a built URL is invalid. The nested calls made from the response callback catch
    // it there.
    @Throws(MalformedURLException::class)
    private fun fetchProbeDetails(deviceName: String, p: Int) {
        // Resource strings are needed to build every URL, so nothing is sent once the fragment has
        // no context.
        if (context == null)
            return
        val isProbeSelected = OPMDelegate.dINSTANCE.getIsProbeSelected()
        val url: URL? = when (p) {
            1 -> {// for getting the child probe details
                val deviceType: String
                // Builds at or above 126132 take the base template. Builds from 125201 up to
                // 126131 take the "_latest" template. Older builds fall back to the base template.
                if (buildnumber!!.toInt() >= 126132) {
                    deviceType = OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails).format(LoginUtil.getApikey(), deviceName)
                    URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), deviceType)
                } else if (buildnumber!!.toInt() >= 125201) {
                    deviceType = OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails_latest).format(LoginUtil.getApikey(), deviceName)
                    URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), deviceType)
                } else {
                    deviceType = OPMDelegate.dINSTANCE.getString(R.string.getProbeDeviceDetails).format(LoginUtil.getApikey(), deviceName)
                    URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), deviceType)
                }
            }

            2 -> {
                if (buildnumber!!.toInt() >= 126132) {
                    // From build 126132 on, every request goes to the login server with the API
                    // key. Older builds send central requests to the probe's own URL, keyed by
                    // prbkey.
                    val probeDeviceSummaryUrl = OPMDelegate.dINSTANCE.getString(R.string.probe_device_summary_12632).format(prbkey, deviceName, LoginUtil.getApikey())
                    URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(),
                            if (isProbeSelected == "true") probeDeviceSummaryUrl.replace("eeProbeID=null", "") else probeDeviceSummaryUrl)
                } else {
                    val probeDeviceSummaryPrbUrl = OPMDelegate.dINSTANCE.getString(R.string.probe_device_summary).format(prbkey, deviceName)
                    // The path is resolved against prburl by standard URL resolution, so the probe
                    // host and port come from prburl.
                    URL(URL(prburl),
                            if (isProbeSelected == "true") probeDeviceSummaryPrbUrl.replace("eeProbeID=null", "") else probeDeviceSummaryPrbUrl)
                }
            }

            3 -> {
                val alarmUrl: String
                if (buildnumber!!.toInt() >= 126132) {
                    alarmUrl = OPMDelegate.dINSTANCE.getString(R.string.url_device_specific_alarm_126132).format(deviceName, LoginUtil.getApikey())
                    URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), alarmUrl)
                } else {
                    alarmUrl = OPMDelegate.dINSTANCE.getString(R.string.url_device_specific_alarm).format(prbkey, deviceName)
                    URL(URL(prburl), alarmUrl)
                }
            }

            4 -> {
                val monitor_status_url: String
                // Only the central context uses the probe key and probe URL. Other contexts put
                // the API key in the first template slot.
                if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                    if (buildnumber!!.toInt() >= 126132) {
                        monitor_status_url = OPMDelegate.dINSTANCE.getString(R.string.probe_getMonitors).format(prbkey, LoginUtil.getApikey(), deviceName)
                        URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), monitor_status_url)
                    } else {
                        monitor_status_url = OPMDelegate.dINSTANCE.getString(R.string.getMonitors).format(prbkey, deviceName)
                        URL(URL(prburl), monitor_status_url)
                    }
                } else {
                    monitor_status_url = OPMDelegate.dINSTANCE.getString(R.string.getMonitors).format(LoginUtil.getApikey(), deviceName)
                    URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), monitor_status_url)
                }
            }

            16 -> {
                val merakiDeviceSummary: String
                if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                    if (buildnumber!!.toInt() >= 126132) {
                        merakiDeviceSummary = OPMDelegate.dINSTANCE.getString(R.string.getMerakiDeviceSummary_126132).format(prbkey, deviceName, LoginUtil.getApikey())
                        URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), merakiDeviceSummary)
                    } else {
                        merakiDeviceSummary = OPMDelegate.dINSTANCE.getString(R.string.getMerakiDeviceSummary).format(prbkey, deviceName)
                        URL(URL(prburl), merakiDeviceSummary)
                    }
                } else {
                    merakiDeviceSummary = OPMDelegate.dINSTANCE.getString(R.string.getMerakiDeviceSummary).format(LoginUtil.getApikey(), deviceName)
                    URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), merakiDeviceSummary)
                }
            }

            10 -> {
                // VMware hosts and vCenters are queried by moid with a short type name on older
                // builds. Every other entity type uses the Nutanix templates.
                if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                    val vcHostentityType: String = if (entityType.equals("VMware-vCenter", ignoreCase = true)) {
                        "vcenter"
                    } else {
                        "vmwareHost"
                    }

                    val details: String
                    if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                        if (buildnumber!!.toInt() >= 126132) {
                            details = OPMDelegate.dINSTANCE.getString(R.string.getVirtualDetails_126132).format(prbkey, deviceName, entityType, LoginUtil.getApikey())
                            URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), details)
                        } else {
                            details = OPMDelegate.dINSTANCE.getString(R.string.getVirtualDetails).format(prbkey, moid, vcHostentityType)
                            URL(URL(prburl), details)
                        }
                    } else {
                        details = OPMDelegate.dINSTANCE.getString(R.string.getVirtualDetails).format(LoginUtil.getApikey(), moid, vcHostentityType)
                        URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), details)
                    }

                } else {
                    val nutanixdetails: String
                    if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                        if (buildnumber!!.toInt() >= 126132) {
                            nutanixdetails = OPMDelegate.dINSTANCE.getString(R.string.getNutanix_Details_126132).format(prbkey, deviceName, entityType, LoginUtil.getApikey())
                            URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), nutanixdetails)
                        } else {
                            nutanixdetails = OPMDelegate.dINSTANCE.getString(R.string.getNutanix_Details).format(prbkey, deviceName, entityType)
                            URL(URL(prburl), nutanixdetails)
                        }
                    } else {
                        nutanixdetails = OPMDelegate.dINSTANCE.getString(R.string.getNutanix_Details).format(LoginUtil.getApikey(), deviceName, entityType)
                        URL(LoginUtil.domainString, LoginUtil.getServerName(), LoginUtil.getPort(), nutanixdetails)
                    }
                }
            }

            else -> common_ur_request
        }

        val result = APIHelper.getService().getWithUrl(url.toString())

        result.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {

                // The callback can arrive after the fragment is detached, when resources and views
                // are unusable.
                if (!isAdded) {
                    return
                }
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        if (context == null)
                            return
                        val result = response.body()
                        try {
                            if (result != null) {
                                when (p) {
                                    1 -> {
                                        val probeDevicesInfo = JSONObject(result)
                                        // Either key counts as a reachable probe. Newer builds
                                        // read probeID and older ones read probeApiKey.
                                        if (probeDevicesInfo.has("probeApiKey") || probeDevicesInfo.has("probeID")) {

                                            if (buildnumber!!.toInt() >= 126132) {
                                                prbkey = probeDevicesInfo.optString("probeID")
                                            } else {
                                                prbkey = probeDevicesInfo.optString("probeApiKey")
                                            }
                                            prburl = probeDevicesInfo.optString("ProbeURL")
                                            // Outside the central context the chain stops after
                                            // this response and step 2 is never requested.
                                            if (product_context.equals(resources.getString(R.string.opm_productcontext_central), ignoreCase = true)) {
                                                if (buildnumber!!.toInt() >= 126132) {
                                                    if (prburl != null) {
                                                        fetchProbeDetails(deviceName, 2)
                                                    }
                                                } else {
                                                    if (prburl == null) {
                                                        return
                                                    }
                                                    // On older builds an https probe goes through
                                                    // getProbeSSLfactory with this fragment as listener
                                                    // instead of requesting step 2 directly.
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

                                    2 -> {
                                        val probeSummary = JSONObject(result)
                                        if (probeSummary.has("error")) {
                                            loadingView?.visibility = View.GONE
                                            // getJSONObject and getString throw JSONException if
                                            // "error" or "message" is missing. That lands in the
                                            // fallback below.
                                            val errorObject = probeSummary.getJSONObject("error")
                                            val message = errorObject.getString("message")
                                            showEmptyView(message)
                                        } else {
                                            // The summary is kept so step 3 can hand both the
                                            // summary and the alarm response to multiple.
                                            dials = result
                                            fetchProbeDetails(deviceName, 3)
                                        }
                                    }

                                    3 -> {
                                        loadingView?.visibility = View.GONE
                                        multiple(dials, result)
                                    }

                                    // For p 17 only Meraki snapshots render anything. Other
                                    // snapshots ignore the response.
                                    17 ->
                                        if (snapshotname.equals("OPMMerakiMS", ignoreCase = true) || snapshotname.equals("OPMMerakiMR", ignoreCase = true)
                                                || snapshotname.equals("OPMMerakiMV", ignoreCase = true) || snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                                            fillPerformLayout(result, p)
                                        }

                                    14 -> {
                                        if (snapshotname.equals("OPMMerakiMS", ignoreCase = true) || snapshotname.equals("OPMMerakiMR", ignoreCase = true)
                                                || snapshotname.equals("OPMMerakiMV", ignoreCase = true) || snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                                            fillPerformLayout(result, p)
                                            return
                                        } else {
                                            val clients = ArrayList<String>()
                                            val macIps = ArrayList<String>()
                                            // The client list arrives either as a bare array or as
                                            // an object holding it under "clientData". A body that
                                            // is neither raises JSONException, which the fallback
                                            // below handles.
                                            val jsonArray: JSONArray = try {
                                                JSONArray(result)
                                            } catch (e: Exception) {
                                                val respobj = JSONObject(result)
                                                respobj.optJSONArray("clientData")
                                            }


                                            for (i in 0 until jsonArray.length()) {
                                                // Entries that are not JSON objects are skipped.
                                                // Objects without displayName are skipped too.
                                                val jsonobj = jsonArray.optJSONObject(i) ?: continue

                                                if (jsonobj.has("displayName")) {
                                                    // The label shows the name and count, e.g.
                                                    // displayName "AP1" with ClientCount 12 gives "AP1
                                                    // (12 )".
                                                    clients.add(jsonobj.optString("displayName") + " (" + jsonobj.optString("ClientCount") + " )")
                                                    // macIps holds the bare name at the same index as
                                                    // its label in clients.
                                                    macIps.add(jsonobj.optString("displayName"))
                                                }
                                            }
                                            wlan_recylcer = parentView!!.findViewById(R.id.wlan_client_recycler)

                                            wlan_recylcer?.layoutManager = LinearLayoutManager(requireActivity())
                                            val wlanclientAdapter = WlcClientsAdapter(activity, clients, deviceName, macIps, activity?.supportFragmentManager)
                                            wlan_recylcer?.adapter = wlanclientAdapter
                                            // The client list replaces the performance list in the
                                            // same area.
                                            performanceList?.visibility = View.GONE
                                            wlan_recylcer?.visibility = View.VISIBLE

                                            sub_loadingView?.visibility = View.GONE
                                            sub_emptyView?.visibility = View.GONE
                                        }
                                    }

                                    else -> fillPerformLayout(result, p)
                                }
                                // Every parsed response ends here, so the JSON fallback below runs
                                // only after a parse failure.
                                return
                            }

                        } catch (e: JSONException) {
                            // A body that failed the expected parse but is an object with
                            // "message" still shows the stored summary, with no alarm data. Any
                            // other unparsable body is dropped silently.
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

            override fun onFailure(call: Call<String>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                loadingView?.visibility = View.GONE
                // The message prefers the localized text, then the raw message, then the generic
                // error title.
                val errorMessage = t.localizedMessage ?: (t.message ?: getString(R.string.error_title))
                // With tabs, the error goes to the main empty view when the first tab is selected.
                // On other tabs it goes to the local view and the sub loader is hidden. Without
                // tabs, the detail layout is hidden and the local view shows the error.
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
}
