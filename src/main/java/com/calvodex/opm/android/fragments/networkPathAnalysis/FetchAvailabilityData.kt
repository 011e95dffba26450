/*
 * Loads availability timeline data after a one-second pause. With no active network it records an
 * error and the ERROR state at once. Otherwise it queries the service and stores the parsed result
 * on the main dispatcher. Failures are sorted into a timeout state or a general error state.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.net.ConnectivityManager
import java.io.InterruptedIOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun fetchAvailabilityData(
    cm: ConnectivityManager,
    viewModel: NetworkViewModel,
    date: String,
    moID: String,
    period: String,
    eeProbeID: String
) {
    delay(1.seconds)
    if (cm.activeNetworkInfo == null) {
        viewModel.availabilityError.value = "No network connection"
        viewModel.availabilityTimelineGraphState.value = NetworkViewModel.GraphState.ERROR
    } else {
        try {
            // The first parameter of the API call is left at its default value
            val response = viewModel.service.getAvailabilityGraph(
                date = date,
                moID = moID,
                period = period,
                eeProbeID = eeProbeID
            )

            withContext(Dispatchers.Main) {
                // An empty response leaves the data set and graph state unchanged.
                if (response.isNotEmpty()) {
                    viewModel.availabilityDataSet.value = viewModel.parseAvailabilityData(response)
                }
            }
        } catch (e: InterruptedIOException) {
            // InterruptedIOException, which includes socket timeouts, is caught before the general
            // Exception handler so it maps to TIMEOUT rather than ERROR. A null message is stored
            // as the text "null".
            viewModel.availabilityError.value = e.message.toString()
            viewModel.availabilityTimelineGraphState.value = NetworkViewModel.GraphState.TIMEOUT
        } catch (e: Exception) {
            viewModel.availabilityError.value = e.message.toString()
            viewModel.availabilityTimelineGraphState.value = NetworkViewModel.GraphState.ERROR
        }
    }
}
