/*
 * Loads pathway graph data. After a one-second pause it checks for an active connection, requests
 * the graph with the given filters, and hands the response to setNetworkGraphData on the main
 * thread; failures go to currentState.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.io.InterruptedIOException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun NetworkViewModel.fetchNetworkGraphData(
    cm: ConnectivityManager,
    date: String,
    time: Long?,
    moID: String,
    period: String,
    eeProbeID: String
) {
    delay(1.toDuration(DurationUnit.SECONDS))
    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
    if (activeNetwork == null) {
        currentState.value = NetworkViewModel.ApiResult.NO_INTERNET
        return
    }
    try {
        val responseData = service.getPathwayGraph(date = date, time = time, moID = moID, period = period, eeProbeID = eeProbeID)
        withContext(Dispatchers.Main) {
            setNetworkGraphData(responseData,this@fetchNetworkGraphData)
        }
    } catch (e: InterruptedIOException) {
        currentState.value  = NetworkViewModel.ApiResult.TIMEOUT
    } catch (e: Exception) {
        // A null message is stored as the text "null".
        networkError.value = e.message.toString()
        currentState.value  = NetworkViewModel.ApiResult.ERROR
    }
}
