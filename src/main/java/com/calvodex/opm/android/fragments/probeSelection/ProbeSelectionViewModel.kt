/*
 * Loads the probe list for a selection screen: getProbeList checks connectivity, fetches the list
 * on the IO dispatcher and passes the response string to parseProbeData on the main thread.
 * Progress and outcome go to currentState, the parsed list to probeData and failure text to
 * errorMessage.
 */
package com.calvodex.opm.android.fragments.probeSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.opm.android.utils.APIHelper

import java.io.InterruptedIOException

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class ProbeSelectionViewModel : ViewModel() {
    val service = APIHelper.service
    var currentState = MutableStateFlow(ApiResult.LOADING)
    var probeData: MutableStateFlow<List<ProbeData>> = MutableStateFlow(mutableListOf())
    var errorMessage = ""

    fun getProbeList() {
        currentState.value = ApiResult.LOADING
        viewModelScope.launch(Dispatchers.IO) {
            // Waits one second before the connectivity check, so LOADING is shown for at least
            // that long.
            delay(1.seconds)
            if (!isNetworkAvailableAndConnected()) {
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }
            try {
                val apiResponse = service.getProbesListV2Format()
                // Parsing runs inside the try, so a JSONException or ClassCastException from
                // parseProbeData still reaches the catch blocks below and becomes ERROR.
                withContext(Dispatchers.Main) {
                    if (apiResponse.length > 0) {
                        probeData.value = parseProbeData(apiResponse)
                        errorMessage = ""
                    }
                }
            } catch (e: InterruptedIOException) {
                // Socket timeouts are InterruptedIOException subclasses, so they are reported as
                // TIMEOUT rather than ERROR.
                currentState.value = ApiResult.TIMEOUT
            } catch (e: Exception) {
                currentState.value = ApiResult.ERROR
                // When the exception has no message, errorMessage becomes the text "null" because
                // toString is called on the nullable message.
                errorMessage = e.message.toString()
            }
        }
    }

    fun parseProbeData(data: String): List<ProbeData> {
        val probeList = mutableListOf<ProbeData>()
        val jsonArray = JSONArray(data)
        for (i in 0 until jsonArray.length()) {
            // The cast throws if an element is not a JSON object, and optString below yields an
            // empty string for any missing key.
            val jsonObject = jsonArray.opt(i) as JSONObject
            val severity = jsonObject.optString("severity")
            val serverStatus = jsonObject.optString("serverStatus")
            val deviceCount = jsonObject.optString("deviceCount")
            val probeID = jsonObject.optString("probeID")
            val probeDisplayName = jsonObject.optString("probeDisplayName")
            val natProtocol = jsonObject.optString("natProtocol")
            val natName = jsonObject.optString("natName")
            val natPort = jsonObject.optString("natPort")
            val probeDataItem = ProbeData(
                severity = severity,
                serverStatus = serverStatus,
                deviceCount = deviceCount,
                probeID = probeID,
                probeDisplayName = probeDisplayName,
                natProtocol = natProtocol,
                natName = natName,
                natPort = natPort
            )
            probeList.add(probeDataItem)
        }
        // A Boolean key sorts false before true, so descending order puts severity "5" probes
        // first. The sort is stable, so severities [2,5,3,5] become [5,5,2,3].
        probeList.sortByDescending {
            it.severity == "5"
        }
        // Added after sorting so this entry always sits at index 0. Its probeID is the value that
        // updateSelectedProbeAndDownDevicesWidget treats as clearing the probe filter.
        probeList.add(0, ProbeData(probeID = "All Probes", probeDisplayName = "All Probes"))
        currentState.value = ApiResult.SUCCESS
        return probeList
    }

    enum class ApiResult {
        LOADING,
        SUCCESS,
        ERROR,
        NO_INTERNET,
        TIMEOUT
    }
}
