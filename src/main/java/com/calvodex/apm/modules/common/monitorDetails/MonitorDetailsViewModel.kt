/*
 * Loads one monitor's details from the API into LiveData and runs manage/unmanage or poll-now
 * actions on it. fetchMonitorDetails checks connectivity and parses a JSON envelope. It publishes
 * SUCCESS with details only when "response-code" is 4000 and the first result carries no message.
 * monitorAction reads the managed flag from the last published details and the resourceID stored
 * by a successful fetch, so it depends on an earlier successful fetch. After a successful action
 * it triggers a silent refetch.
 */
package com.calvodex.apm.modules.common.monitorDetails

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.apm.api.API
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.modules.common.monitorDetails.models.MonitorDetails
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class MonitorDetailsViewModel : ViewModel() {

    /**
     * Each update pairs a result code with details; the details are non-null only with SUCCESS.
     */
    val data = MutableLiveData<Pair<ApiResult, MonitorDetails?>>()

    val loading = MutableLiveData(true)


    /**
     * Set only by a successful fetch; if monitorAction reads it earlier, the uninitialized-access
     * exception is caught there and returned as ERROR.
     */
    lateinit var resourceID: String

    /**
     * Holds the latest server message or exception text; a successful fetch leaves it empty.
     */
    var exceptionMessage = ""


    /**
     * Passing false skips the loading flag and the 250 ms delay; monitorAction uses this for its
     * background refresh.
     */
    fun fetchMonitorDetails(resourceID: String, simulateLoadingEffect: Boolean = true) {
        if (simulateLoadingEffect) loading.value = true

        viewModelScope.launch {

            if (simulateLoadingEffect) delay(250)

            try {
                if (!(OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isNetworkAvailable()) {
                    data.value = Pair(ApiResult.NO_INTERNET, null)
                    if (simulateLoadingEffect)
                        loading.value = false
                    return@launch
                }

                val response = API.service.fetchMonitorDetails(resourceID = resourceID)

                val responseJSON = JSONObject(response)
                // A missing code defaults to "0", which lands in the error branch; a non-numeric
                // code throws and is caught below.
                val status = responseJSON.optString("response-code", "0").toInt()
                // A missing "response" or "result" throws here and ends as ERROR via the catch.
                val result = responseJSON.optJSONObject("response")!!.optJSONArray("result")!!
                val dataJSON: JSONObject = result.optJSONObject(0)

                // A "message" (any case) or "ErrorMessage" field marks a failure even when the
                // code is 4000.
                var opStatus = dataJSON.optStringCaseInsensitive("message", "")
                if (opStatus.isEmpty()) {
                    opStatus = dataJSON.optString("ErrorMessage", "")
                }
                exceptionMessage = opStatus

                when {
                    status == 4000 -> {
                        if (opStatus.isEmpty()) {
                            val details = MonitorDetails().apply {
                                this.resourceID = dataJSON.optString("RESOURCEID")
                                img = dataJSON.optString("IMAGEPATH")
                                displayName = dataJSON.optString("DISPLAYNAME")
                                type = dataJSON.optString("TYPE")
                                availability = dataJSON.optInt("AVAILABILITYSEVERITY", 0)
                                health = dataJSON.optInt("HEALTHSEVERITY", 0)
                                todayAvailPercent = dataJSON.optString("TODAYAVAILPERCENT")
                                rootCauseAnalysis = dataJSON.optString("HEALTHMESSAGE")
                                managed = dataJSON.optBoolean("MANAGED")
                                resourceHostName = dataJSON.optString("RESOURCENAME")
                                lastPolledTime = dataJSON.optString("LASTPOLLEDTIME")
                                // Wraps the raw array text in an object, e.g. [a,b] becomes
                                // {"data":[a,b]}; an absent field gives {"data":[]}.
                                performanceAttributes = "{\"data\":" + dataJSON.optString("Attribute", "[]") + "}"
                                childMonitors = "{\"data\":" + dataJSON.optString("CHILDMONITORS", "[]") + "}"

                                // "-1" marks a usage figure the response did not include.
                                cpuUsage = dataJSON.optString("CPUUTIL", "-1")
                                memoryUsage = dataJSON.optString("PHYMEMUTIL", "-1")
                                diskUsage = dataJSON.optString("DISKUTIL", "-1")
                            }

                            // Stores the ID returned by the server so later actions target that
                            // monitor.
                            this@MonitorDetailsViewModel.resourceID = details.resourceID
                            data.value = Pair(ApiResult.SUCCESS, details)
                        } else {
                            data.value = Pair(ApiResult.ERROR, null)
                        }
                    }

                    else -> {
                        data.value = Pair(ApiResult.ERROR, null)
                    }
                }
            } catch (T: Exception) {
                exceptionMessage = T.getCustomExceptionMessage()
                data.value = Pair(ApiResult.ERROR, null)
            }
            // Runs after both success and error paths; the no-network path clears loading before
            // returning.
            if (simulateLoadingEffect)
                loading.value = false
        }
    }


    /**
     * Returns the result with the server message or exception text for the caller to show.
     */
    suspend fun monitorAction(action: String): Pair<ApiResult, String> {
        return try {
            if (!(OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isNetworkAvailable()) {
                // Also publishes NO_INTERNET so observers of data react, replacing any shown
                // details with null.
                data.value = Pair(ApiResult.NO_INTERNET, null)
                return Pair(ApiResult.NO_INTERNET, "")
            }

            delay(250)

            val response =
                if (action == "manage") {
                    // "manage" toggles the current state: a managed monitor is unmanaged and vice
                    // versa; any other action polls now. Missing details throw and return ERROR.
                    if (data.value!!.second!!.managed) {
                        API.service.unmanageMonitor(resourceID = resourceID)
                    } else {
                        API.service.manageMonitor(resourceID = resourceID)
                    }
                } else {
                    API.service.monitorPollNow(resourceID = resourceID)
                }

            val responseJSON = JSONObject(response)
            val status = responseJSON.optString("response-code", "0").toInt()
            val resultArray = responseJSON.optJSONObject("response")!!.optJSONArray("result")!!
            val operationStatus: JSONObject = resultArray.optJSONObject(0)
            val message = operationStatus.optStringCaseInsensitive("message", "")
            when (status) {
                4000 -> {
                    // Launches a silent refresh in viewModelScope, so SUCCESS returns before the
                    // new details arrive.
                    fetchMonitorDetails(resourceID = resourceID, false)
                    return Pair(ApiResult.SUCCESS, message)
                }

                else -> {
                    return Pair(ApiResult.ERROR, message)
                }
            }
        } catch (T: Exception) {
            return Pair(ApiResult.ERROR, T.getCustomExceptionMessage())
        }
    }
}
