/*
 * Loads a device's performance monitors from the REST service and turns the JSON into
 * PerformanceMonitorItem rows. It publishes the rows, loading, network and error state through
 * LiveData for the UI to observe. getPerformanceList picks an endpoint from the stored product
 * context and server build, makes the call on the IO dispatcher and parses the result on the main
 * thread. postPollDetails flags one row as polling, asks the server to poll it now and publishes
 * the result or the server's reasons. It then reloads the list in polling mode. Both methods share
 * mData, isPollingLD and local_eeprobeid, so a poll reloads with the probe id that the last list
 * load stored.
 */
package com.calvodex.opm.android.viewmodels

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.datatables.PerformanceMonitorItem
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.io.InterruptedIOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.login.ui.utilities.LoginModuleUtil
import org.json.JSONObject

class PerformanceListViewModel : ViewModel() {

    /**
     * Current rows. postPollDetails casts this value to a mutable list and edits rows in place,
     * which works because the value is the ArrayList built in getPerformanceList.
     */
    val mData = MutableLiveData<List<PerformanceMonitorItem>>()
    val isLoading = MutableLiveData<Boolean>()
    val isDataAvailable = MutableLiveData<Boolean>()
    val noNetwork = MutableLiveData<Boolean>()
    val timeout = MutableLiveData<Boolean>()
    /**
     * The first value flags a failure of a normal load and the second holds the exception message.
     * A successful load resets it to (false, "").
     */
    val errorAccrued = MutableLiveData<Pair<Boolean, String?>>()

    /**
     * Set instead of errorAccrued when the failure happens during a polling reload or a poll
     * request.
     */
    val errorInPoll = MutableLiveData<Pair<Boolean, String?>>()
    val pollTimeOut = MutableLiveData<Boolean>()
    val isNetworkAvailable = MutableLiveData<Boolean>()
    /**
     * The second value holds the server's reasons, each prefixed with a bullet, when a poll
     * request is refused.
     */
    val isPollingFailed = MutableLiveData<Pair<Boolean, ArrayList<String>>>()
    val polledValue = MutableLiveData<String>()
    /**
     * A plain flag, not observable. postPollDetails sets it true, and it goes false when a polling
     * reload succeeds or the poll fails.
     */
    var isPollingLD = false

    /**
     * Probe id of the last load, reused by the reload that postPollDetails starts.
     */
    var local_eeprobeid:String = ""

    /**
     * With isPolling true the call is a silent refresh: no loading indicator is shown, and
     * timeouts and errors go to pollTimeOut and errorInPoll.
     */
    fun getPerformanceList(deviceName: String, isPolling: Boolean = false, eeprobeid: String = "") {
        var array = arrayOf("webclient.snapshot.storage.monitor.name", "webclient.snapshot.storage.monitor.lastpolledvalue", "webclient.snapshot.storage.monitors.poll.interval", "webclient.snapshot.storage.monitor.lastpolledtime")
        local_eeprobeid=eeprobeid
        val connectivityManager = OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null active network means no connection. Only isNetworkAvailable is set and no
        // coroutine starts, so isLoading is never touched.
        if (activeNetworkInfo == null) {
            isNetworkAvailable.value = false
            return
        }
        isNetworkAvailable.value = true
        // Runs on Main so the LiveData value setters are called on the main thread, while the
        // request itself is moved to IO below.
        viewModelScope.launch(Dispatchers.Main) {
            if (!isPolling)
                isLoading.value = true
            try {

                // Defaults to "Probe" when nothing is stored, which selects the probe endpoint.
                val context = OPMDelegate.dINSTANCE.readEncryptedValue("productContext","Probe")

                val response = withContext(Dispatchers.IO) {

                    // The comparison ignores case, so "probe" also selects the probe endpoint.
                    if(context.equals("Probe",true)){
                        //Probe context
                        APIHelper.service.getPerformanceMonitors(deviceName = deviceName)
                    }else {
                        //Central server: the API depends on the build number
                        val build_version =  LoginModuleUtil.getBuildNo()
                        if (build_version != null) {
                            //Build 126132 and later take the probe id
                            if (build_version.toInt()>=126132 ){
                                // For example, build "126200" uses this endpoint with eeprobeid,
                                // while "126000" falls through to the plain call. A non-numeric
                                // build makes toInt throw, and the general catch then reports it.
                                APIHelper.service.getPerformanceMonitorsCentral126132(deviceName = deviceName, eeprobeid = eeprobeid)
                            }else{
                                APIHelper.service.getPerformanceMonitors(deviceName = deviceName)
                            }
                        }else{
                            APIHelper.service.getPerformanceMonitors(deviceName = deviceName)
                        }
                    }
                }

                // Text that is not a JSON object throws here and ends in the general catch.
                val jsonResponse = JSONObject(response)
                // A missing key is treated as no data, not as an error.
                if (jsonResponse.has("performanceMonitors")) {
                    val jsonObject = jsonResponse.optJSONObject("performanceMonitors")
                    if (jsonObject != null && jsonObject.has("monitors")) {
                        val monitors = jsonObject.optJSONArray("monitors")
                        val properties = OPMDelegate.dINSTANCE.getProperties()
                        // Each key is replaced by its configured value when the properties define
                        // one.
                        for (i in array.indices) {
                            if(properties.getProperty(array[i])!=null)
                             array[i] = properties.getProperty(array[i])
                        }

                        val list : ArrayList<PerformanceMonitorItem> = ArrayList()
                        monitors?.let {
                            for (i in 0 until monitors.length()) {
                                with(monitors.optJSONObject(i)) {

                                    val displayName = this.optString("DISPLAYNAME")

                                    var protocol = this.optString("Protocol")
                                    // Empty strings become "-" for display. The same applies to
                                    // time and value below.
                                    protocol = if (protocol == "") "-" else protocol

                                    var lastPolledTime = this.optString("lastCollectedTime")
                                    lastPolledTime = if (lastPolledTime == "") "-" else lastPolledTime

                                    // Takes "value" from the first element of "data". For example,
                                    // data [{"value":"42"}] gives "42", and a missing array or key
                                    // gives "-".
                                    var lastPolledValue = if (this.has("data") && this.optJSONArray("data")?.optJSONObject(0)?.has("value") == true) {
                                        this.optJSONArray("data").optJSONObject(0).optString("value")
                                    } else "-"
                                    lastPolledValue = if (lastPolledValue == "") "-" else lastPolledValue

                                    val policyName = this.optString("policyName")

                                    val monitorId = this.optString("name")

                                    // monitorId and pollURL both come from "name", so they are
                                    // equal.
                                    val pollURL = this.optString("name")

                                    // New rows always start with isPolling false, so a reload
                                    // clears any row's polling flag.
                                    list.add(PerformanceMonitorItem(displayName, protocol, lastPolledTime, lastPolledValue, pollURL, policyName, monitorId,false,eeprobeid))
                                }
                            }
                        }
                        // A successful polling reload ends the polling state that postPollDetails
                        // started.
                        if (isPolling)
                            isPollingLD = false
                        timeout.value = false
                        errorAccrued.value = Pair(false, "")
                        mData.value = list
                        isDataAvailable.value = true
                        isLoading.value = false
                    } else {
                        isLoading.value = false
                        isDataAvailable.value = false
                    }
                } else {
                    isLoading.value = false
                    isDataAvailable.value = false
                }
            } catch (e: InterruptedIOException) {
                e.printStackTrace()
                if (isPolling)
                    pollTimeOut.value = true
                else {
                    isLoading.value = false
                    timeout.value = true
                }
            } catch (e: Exception) {
                if (isPolling)
                    errorInPoll.value = Pair(true, e.message)
                else {
                    isLoading.value = false
                    errorAccrued.value = Pair(true, e.message)
                }
            }
        }

    }

    /**
     * position indexes the current mData list. get throws for an index outside it, and that
     * happens before any coroutine starts.
     */
    fun postPollDetails(position: Int, deviceName: String, policyName: String, graphName: String) {
        // The safe cast gives null when no list has been loaded yet, and the row edits below are
        // then skipped.
        val performanceList = mData.value as? MutableList<PerformanceMonitorItem>
        val performanceItem = performanceList?.get(position)
        isPollingLD = true
        if (performanceList != null && performanceItem != null) {
            performanceItem.isPolling = true
            performanceList[position] = performanceItem
        }

        val connectivityManager = OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        // Without a network the row's flag is put back, noNetwork is raised and no request or
        // analytics event is made.
        if (activeNetworkInfo == null) {
            if (performanceList != null && performanceItem != null) {
                performanceItem.isPolling = false
                performanceList[position] = performanceItem
            }
            noNetwork.value = true
            return
        }
        AppticsEvents.addEvent(ZAEvents.PerformanceMonitor.POLL_CLICKED)

        noNetwork.value = false
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val response = withContext(Dispatchers.IO) {
                    APIHelper.service.postPollData(deviceName = deviceName, policyName = policyName, graphName = graphName)
                }
                val jsonObject = JSONObject(response)
                val reasonsArray = jsonObject.optJSONArray("reasons")

                // Absent or empty reasons mean the server accepted the poll. The answer is then
                // either an error object or data.
                if (reasonsArray == null || reasonsArray.length() == 0) {
                    try {
                        // An error object without "message" publishes nothing.
                        if (jsonObject.optJSONObject("error") != null) {
                            val error = jsonObject.optJSONObject("error")!!
                            if (error.has("message")) {
                                val message = error.optString("message")
                                AppticsEvents.addEvent(ZAEvents.PerformanceMonitor.POLL_FAILED)
                                errorInPoll.value = Pair(true, message)
                            }
                        } else if (jsonObject.has("data")) {
                            val dataArray = jsonObject.optJSONArray("data")
                            dataArray?.let {
                                AppticsEvents.addEvent(ZAEvents.PerformanceMonitor.POLLED_SUCCESSFULLY)
                                // A single object shows only its first key and value. For example,
                                // {"cpu":"12"} gives "cpu : 12".
                                if (it.length() == 1) {
                                    val dataJson = it.optJSONObject(0)
                                    if (dataJson != null) {
                                        val key = dataJson.keys().next() as String
                                        val value = dataJson.optString(key)
                                        polledValue.value = "$key : $value"
                                    } else {
                                        // A single element that is not an object is shown as its
                                        // text.
                                        polledValue.value = it.optString(0)
                                    }
                                } else if (it.length() != 0) {
                                    // Several elements are shown as the array's raw JSON text, and
                                    // an empty array publishes nothing.
                                    polledValue.value = it.toString()
                                }

                            }
                        }
                    } catch (e: Exception) {}
                } else {
                    // Each reason becomes one line. For example, ["Timeout"] gives "• Timeout".
                    val errorList = ArrayList<String>()
                    for (i in 0 until reasonsArray.length()) {
                        errorList.add("\u2022 " + reasonsArray.optString(i))
                    }

                    if (performanceList != null && performanceItem != null) {
                        performanceItem.isPolling = false
                        performanceList[position] = performanceItem
                    }
                    isPollingFailed.value = Pair(true, errorList)
                    isPollingLD = false
                }

                // Runs after both the accepted and refused branches and reloads silently with the
                // stored probe id. The reload runs in its own coroutine, so the lines below do not
                // wait for it.
                getPerformanceList(deviceName, true, local_eeprobeid)

                if (performanceList != null && performanceItem != null) {
                    performanceItem.isPolling = false
                    performanceList[position] = performanceItem
                }

            } catch (e: InterruptedIOException) {
                // A poll timeout ends polling and clears the row flag before raising pollTimeOut.
                isPollingLD = false
                if (performanceList != null && performanceItem != null) {
                    performanceItem.isPolling = false
                    performanceList[position] = performanceItem
                }
                pollTimeOut.value = true
            } catch (e: Exception) {
                // Any other failure, including a response that is not JSON, clears the flag and
                // reports the message through errorInPoll.
                if (performanceList != null && performanceItem != null) {
                    performanceItem.isPolling = false
                    performanceList[position] = performanceItem
                }
                errorInPoll.value = Pair(true, e.message)
                isPollingLD = false
            }
        }
    }

}
