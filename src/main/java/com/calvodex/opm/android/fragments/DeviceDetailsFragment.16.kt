package com.calvodex.opm.android.fragments

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.android.adapters.DeviceAlarmsAdapter
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell, ProbesslListener {
    var alarmListLayout: RecyclerView? = null
    var alarm_errormessage: TextView? = null
    private var deviceAlarms: TextView? = null
    var memberType: TextView? = null

    // Shows the alarms from the response, or the error message it carries.
    private suspend fun setSpecificAlarms(string: String?, resultJSONobject: JSONObject?, dialsJSONArray: JSONArray?) {
        // UI updates run on the main thread. The error label is hidden first, so a message from an
        // earlier response does not stay visible.
        withContext(Dispatchers.Main) {
            // For interface members, the heading is relabeled, compared without regard to case.
            if (memberType != null && memberType!!.text != null &&
                memberType!!.text.toString().equals("Interface Type", ignoreCase = true)
            ) {
                deviceAlarms!!.text = "Interface Alarms"
            }
            alarm_errormessage?.visibility = View.GONE
        }
        // A null response changes nothing beyond the heading and the hidden error label.
        string?.let {
            try {
                // A response is either an error object or an alarm array. If it is an array, this
                // parse throws, the exception is ignored, and the array parse below handles it.
                val json = JSONObject(string)
                if (json.has("error")) {
                    val errorJsonObject = json.optJSONObject("error")
                    if (errorJsonObject != null && errorJsonObject.has("message")) {
                        withContext(Dispatchers.Main) {
                            alarm_errormessage?.visibility = View.VISIBLE
                            alarm_errormessage?.text = errorJsonObject.optString("message")
                        }
                    }
                } else if (json.has("message")) {
                    withContext(Dispatchers.Main) {
                        alarm_errormessage?.visibility = View.VISIBLE
                        alarm_errormessage?.text = json.optString("message")
                    }
                }
            } catch (error: JSONException) {
            }
            // An object response fails to parse here and gives a count of 0, so the list is hidden
            // and only the message shows.
            val results: JSONArray? = try {
                JSONArray(it)
            } catch (exception: Exception) {
                null
            }
            var alarmCount = results?.length()?: 0
            resultJSONobject?.let { resultJSONObject ->
                dialsJSONArray?.let { dialsArray ->
                    try {
                        // The dial and summary data are applied whether or not there are alarms.
                        // Any exception is ignored, so the alarm list is still built.
                        withContext(Dispatchers.Main) { setAlarmResponseData(resultJSONObject, dialsArray) }
                    } catch (exception: Exception) {
                    }
                }
            }
            if (alarmCount != 0) {
                val deviceAlarmsList = ArrayList<DeviceAlarms>()
                val alarmLimot = 100
                // At most 100 rows are built. For example, 250 alarms in the response show only
                // the first 100.
                if (alarmCount > alarmLimot) {
                    alarmCount = alarmLimot
                }
                for (i in 0 until alarmCount) {
                    val idJSONObject = results?.optJSONObject(i)
                    // Entries that are not objects are skipped, so the list can hold fewer rows
                    // than alarmCount.
                    idJSONObject?.let { resultJsonObject ->
                        val message = resultJsonObject.optString("message")
                        val status = resultJsonObject.optString("status")
                        val deviceName = resultJsonObject.optString("deviceName")
                        val modTime = resultJsonObject.optString("modTime")
                        val displayName = resultJsonObject.optString("displayName")
                        val alarmEntityId = resultJsonObject.optString("entity")
                        val alarmId = resultJsonObject.optString("alarmId")
                        // A status other than 1–5 or 7 keeps 0, which is a fully transparent
                        // color.
                        var statusText = 0
                        when (status) {
                            "1" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"))
                            }

                            "2" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2"))
                            }

                            "3" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"))
                            }

                            "4" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4"))
                            }

                            "5" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5"))
                            }

                            "7" -> {
                                statusText = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"))
                            }
                        }
                        deviceAlarmsList.add(
                            DeviceAlarms(
                                message, status, deviceName, modTime, displayName,
                                alarmEntityId, statusText, alarmId
                            )
                        )
                    }
                }
                withContext(Dispatchers.Main) {
                    // A new layout manager and adapter are set on every call, replacing the
                    // previous rows rather than adding to them.
                    alarmListLayout?.layoutManager = LinearLayoutManager(context)
                    val deviceAlarmsAdapter = DeviceAlarmsAdapter(
                        deviceAlarmsList,
                        AlarmAdapterClickListener(this@DeviceDetailsFragment)
                    )
                    alarmListLayout?.adapter = deviceAlarmsAdapter
                    alarmListLayout?.setHasFixedSize(true)
                    alarmListLayout?.itemAnimator = null
                    alarm_errormessage?.visibility = View.GONE
                }
            } else {
                withContext(Dispatchers.Main) {
                    alarmListLayout?.visibility = View.GONE
                }
            }

        }
    }

}
