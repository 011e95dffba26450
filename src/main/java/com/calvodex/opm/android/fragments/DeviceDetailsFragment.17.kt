package com.calvodex.opm.android.fragments

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var deviceAlarms: TextView? = null
    private var memberType: TextView? = null

    private var fragment: String = "DetailsFragment"
    var deviceresult: Pair<String, Exception>? = null

    private fun setDeviceAlarms(result: String?, devicesResponse: JSONObject?, dials: JSONArray?) {
        try {
            // Runs off the main thread and is cancelled when the fragment's view is destroyed. The
            // surrounding catch only sees exceptions thrown while launching, not ones thrown
            // inside the coroutine.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {

                if (getMemberType() != null && getMemberType()!!.text != null
                    && getMemberType()!!.text.toString().equals("Interface Type", true)
                ) {
                    deviceAlarms!!.text = "Interface Alarms"
                }

                withContext(Dispatchers.Main) {
                    showInterfaceAlarmsLabel()
                }

                // A null result stops here, so the dials below are not shown either; only the
                // label update above has run.
                if (result == null) return@launch
                val alarmsArray: JSONArray?
                try {
                    // A single object in the response carries an error or a message
                    val jsonObject = JSONObject(result)
                    // An array response throws JSONException here and falls through to the array
                    // parse. An object response instead fails that parse and ends up with zero
                    // alarms.
                    if (jsonObject.has("error")) {
                        val errorObject = jsonObject.optJSONObject("error")
                        if (errorObject != null) {
                            if (errorObject.has("message")) {
                                withContext(Dispatchers.Main) {
                                    showAlarmError(errorObject)
                                }
                            }
                        }
                    } else if (jsonObject.has("message")) {
                        withContext(Dispatchers.Main) {
                            showAlarmMessage(jsonObject)
                        }
                    }
                } catch (ignored: JSONException) {
                }
                // Alarm count; zero when the response is not a JSON array.
                val s: Int

                // Initialize Json Array For Alarm List
                alarmsArray =
                    try {
                        // An object, malformed text or an empty string all give null here.
                        JSONArray(result)
                    } catch (e: Exception) {
                        null
                    }

                // Json Array length
                s = alarmsArray?.length() ?: 0

                // Show the dials of the device on the Main Thread
                if (devicesResponse != null && dials != null) {
                    // A failure while showing the dials is swallowed so the alarm list or empty
                    // state still appears.
                    try {
                        withContext(Dispatchers.Main) {
                            showAlarmsDials(devicesResponse, dials)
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
                    // Also reached after an error or message object, because such a response has
                    // no array to count.
                    withContext(Dispatchers.Main) {
                        showNoAlarms()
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
                            // optString yields an empty string for a missing key, so absent fields
                            // never stop an alarm from being built.
                            val status = deviceObject.optString("status")
                            val deviceName = deviceObject.optString("deviceName")
                            val modTime = deviceObject.optString("modTime")
                            val displayName = deviceObject.optString("displayName")
                            val entity = deviceObject.optString("entity")
                            val alarmId = deviceObject.optString("alarmId")
                            // Status codes 1 to 5 and 7 look up a colour under the same key in
                            // defaultColors. Any other status, including an empty one, gets 0,
                            // which is fully transparent.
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

                    // Entries that are not JSON objects were skipped, so this list can be shorter
                    // than the alarm count.
                    withContext(Dispatchers.Main) {
                        // Show the Generated Alarm List
                        showAlarmList(deviceAlarms)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    internal suspend fun GetDeviceList() {
        // Skips the fetch when the fragment is not attached to an activity.
        if (!isAdded) return

        // Overwrites any earlier result with the latest fetch.
        deviceresult = getGroupMembersListSuspend()
    }

    internal suspend fun GetAlarms() {
        // Skips the alarm fetch when the fragment is not attached.
        if (!isAdded) return

        fetch_specific_device_alarms()
    }
}
