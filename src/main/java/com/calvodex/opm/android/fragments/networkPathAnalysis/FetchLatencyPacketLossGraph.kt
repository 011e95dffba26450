/*
 * Fetches either the latency graph or the packet-loss graph, chosen by instance. The text
 * "latency" routes results and failures to the latency fields, and any other value routes them to
 * the packet-loss fields. After a one-second pause it checks for an active network, queries the
 * service, and hands a non-empty response to the parser on the main dispatcher. Timeouts set
 * TIMEOUT and other failures set ERROR on the matching graph.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.net.ConnectivityManager
import java.io.InterruptedIOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun fetchLatencyPacketLossGraph(
    cm: ConnectivityManager,
    instance: String,
    viewModel: NetworkViewModel,
    moID: String,
    period: String,
    date: String,
    eeProbeID: String
) {
    delay(1.seconds)
    if (cm.activeNetworkInfo == null) {
        // The comparison is exact, so any value other than "latency", even "Latency", lands in the
        // packet-loss branch.
        if (instance == "latency") {
            viewModel.latencyError.value = "No network connection"
            viewModel.latencyGraphState.value = NetworkViewModel.GraphState.ERROR
        } else {
            viewModel.packetLossError.value = "No network connection"
            viewModel.packetLossGraphState.value = NetworkViewModel.GraphState.ERROR
        }
    } else {
        try {
            // The first parameter of the API call is left at its default value
            val response = viewModel.service.getLatencyPacketLossGraph(
                moID = moID,
                instance = instance,
                period = period,
                date = date,
                eeProbeID = eeProbeID
            )
            withContext(Dispatchers.Main) {
                if (response.isNotEmpty()) {
                    // The boolean tells the parser which series it received, using the same
                    // comparison that picks the error fields.
                    viewModel.parseLatencyData(response, instance == "latency")
                }
            }
        } catch (e: InterruptedIOException) {
            // This handler must stay ahead of the general one, since InterruptedIOException is
            // itself an Exception.
            if (instance == "latency") {
                viewModel.latencyError.value = e.message.toString()
                viewModel.latencyGraphState.value = NetworkViewModel.GraphState.TIMEOUT
            } else {
                viewModel.packetLossError.value = e.message.toString()
                viewModel.packetLossGraphState.value = NetworkViewModel.GraphState.TIMEOUT
            }
        } catch (e: Exception) {
            if (instance == "latency") {
                viewModel.latencyError.value = e.message.toString()
                viewModel.latencyGraphState.value = NetworkViewModel.GraphState.ERROR
            } else {
                viewModel.packetLossError.value = e.message.toString()
                viewModel.packetLossGraphState.value = NetworkViewModel.GraphState.ERROR
            }
        }
    }
}
