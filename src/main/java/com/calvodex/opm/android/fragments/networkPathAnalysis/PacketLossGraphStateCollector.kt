/*
 * Mirrors the latency collector for packet loss by mapping each graph state to the visibility of
 * the loader, chart container, legend and no-data text. The differences are the false flag passed
 * to latencyPacketLossBarChart and LegendDisplay, and the packet loss entries, legend and error
 * fields read from the view model. The success branches also run in the opposite order, testing
 * isNotEmpty first. If the same MutableState is handed to both collectors, their charts with data
 * end up in one list.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ComposeContainer
import kotlinx.coroutines.flow.FlowCollector

class PacketLossGraphStateCollector(
    private val packetLossNoDataView : TextView,
    private val packetLossChart : ComposeContainer,
    private val packetLossLoader : LinearLayout,
    private val viewModel : NetworkViewModel,
    private val packetLossLegendView : ComposeView,
    private val zChartList : MutableState<List<ZChart>>,
    private val context : Context,
    private val requireActivity : FragmentActivity,
    private val moID : String,
    private val probeID : String,
    private val legendTitles : List<String>,
    private val legendColors : List<Color>
) : FlowCollector<NetworkViewModel.GraphState> {
    /**
     * Touches View visibility and text directly, so the collecting coroutine must run on the main
     * thread.
     */
    override suspend fun emit(graphState: NetworkViewModel.GraphState) {
        when (graphState) {
            // The legend is hidden here along with the chart while the loader shows.
            NetworkViewModel.GraphState.LOADING -> {
                packetLossLegendView.visibility = View.GONE
                packetLossNoDataView.visibility = View.GONE
                packetLossChart.visibility = View.GONE
                packetLossLoader.visibility = View.VISIBLE
            }
            NetworkViewModel.GraphState.SUCCESS -> {
                packetLossLoader.visibility = View.GONE
                // Example: with three packet loss entries, the chart and legend show and the
                // no-data text hides; with zero entries, the chart still shows beside the no-data
                // text, and it is built but never added to zChartList.
                if (viewModel.packetLossEntries.isNotEmpty()) {
                    packetLossNoDataView.visibility = View.GONE
                    packetLossChart.visibility = View.VISIBLE
                    packetLossLegendView.visibility = View.VISIBLE
                    // The chart is built against zChartList.value before this chart joins it, then
                    // assigned to the container, which the following add reads back.
                    packetLossChart.chart = latencyPacketLossBarChart(packetLossChart, false, viewModel, zChartList.value, context, viewModel.packetLossLegend, requireActivity, moID, probeID)
                    // The held list is mutable; register the new chart in it directly
                    (zChartList.value as MutableList<ZChart>).add(packetLossChart.chart)
                    packetLossLegendView.setContent {
                        // Calling setContent again replaces any legend composed by an earlier
                        // SUCCESS emission, so repeated successes leave one legend while
                        // zChartList grows by one chart each time.
                        LegendDisplay(viewModel, packetLossChart, context, viewModel.packetLossLegend, zChartList.value as MutableList<ZChart>, legendTitles, legendColors, false, false, requireActivity, moID, probeID)
                    }
                } else {
                    packetLossChart.visibility = View.VISIBLE
                    packetLossLegendView.visibility = View.GONE
                    packetLossNoDataView.visibility = View.VISIBLE
                    // Building the chart even when there is no data keeps the container filled
                    // behind the no-data text; this chart is just not registered in the shared
                    // list.
                    packetLossChart.chart = latencyPacketLossBarChart(packetLossChart, false, viewModel, zChartList.value, context, viewModel.packetLossLegend, requireActivity, moID, probeID)
                }
            }
            NetworkViewModel.GraphState.TIMEOUT -> {
                packetLossLoader.visibility = View.GONE
                packetLossChart.visibility = View.GONE
                packetLossLegendView.visibility = View.GONE
                packetLossNoDataView.visibility = View.VISIBLE
                // The error text is copied once per emission, and this collector only refreshes it
                // when another TIMEOUT or ERROR arrives.
                packetLossNoDataView.text = viewModel.packetLossError.value
            }
            NetworkViewModel.GraphState.ERROR -> {
                packetLossLoader.visibility = View.GONE
                packetLossChart.visibility = View.GONE
                packetLossLegendView.visibility = View.GONE
                packetLossNoDataView.visibility = View.VISIBLE
                // ERROR repeats the TIMEOUT steps exactly, so the two states look the same on
                // screen.
                packetLossNoDataView.text = viewModel.packetLossError.value
            }
        }
    }
}
