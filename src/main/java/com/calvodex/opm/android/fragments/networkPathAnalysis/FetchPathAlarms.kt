/*
 * Loads alarms for a probe path. After a one-second pause and a connection check, it fetches
 * alarms by name and eeProbeID and parses a non-empty result into pathAlarms on the main thread;
 * failures go to alarmCurrentState and alarmError.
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

internal suspend fun NetworkViewModel.fetchPathAlarms(
    cm: ConnectivityManager,
    name: String,
    eeProbeID: String) {

    delay(1.toDuration(DurationUnit.SECONDS))
    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
    if (activeNetwork == null) {
        alarmCurrentState.value = NetworkViewModel.ApiResult.NO_INTERNET
        return
    }
    try {
        val responseData = service.getPathAlarms(
        name = name,
        eeProbeID = eeProbeID
    )
        withContext(Dispatchers.Main) {
            // An empty response leaves pathAlarms and alarmError unchanged.
            if (responseData.isNotEmpty()) {
                // This clears any error left from an earlier attempt before the new alarms are
                // published.
                alarmError.value = ""
                pathAlarms.value = parsePathAlarmsData(responseData)
            }
        }
    } catch (e: InterruptedIOException) {
        alarmCurrentState.value = NetworkViewModel.ApiResult.TIMEOUT
    } catch (e: Exception) {
        alarmError.value = e.message.toString()
        alarmCurrentState.value = NetworkViewModel.ApiResult.ERROR
    }
}
