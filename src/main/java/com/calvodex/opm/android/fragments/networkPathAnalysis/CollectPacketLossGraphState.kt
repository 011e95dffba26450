package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity

import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ComposeContainer

//Packet Loss

suspend fun collectPacketLossGraphState(
    viewModel: NetworkViewModel,
    packetLossNoDataView: TextView,
    packetLossChart: ComposeContainer,
    packetLossLoader: LinearLayout,
    packetLossLegendView: ComposeView,
    zChartList: MutableState<List<ZChart>>,
    context: Context,
    requireActivity: FragmentActivity,
    moID: String,
    probeID: String,
    legendTitles: List<String>,
    legendColors: List<Color>
) {
    // Suspends until the flow completes or the calling coroutine is cancelled, so later code in
    // the same coroutine waits. A single PacketLossGraphStateCollector built here handles every emitted
    // state, using the views, chart list, ids and legend data passed in.
    viewModel.packetLossGraphState.collect(
        PacketLossGraphStateCollector(
            packetLossNoDataView = packetLossNoDataView,
            packetLossChart = packetLossChart,
            packetLossLoader = packetLossLoader,
            viewModel = viewModel,
            packetLossLegendView = packetLossLegendView,
            zChartList = zChartList,
            context = context,
            requireActivity = requireActivity,
            moID = moID,
            probeID = probeID,
            legendTitles = legendTitles,
            legendColors = legendColors
        )
    )
}
