/*
 * Turns each latency graph state into a fixed combination of visible and hidden views among the
 * loader, chart container, legend and no-data text. On success it asks latencyPacketLossBarChart
 * for a chart with the latency flag set. When there are entries, it records that chart in the
 * shared zChartList and renders a Compose legend over the same list. Timeout and error both show
 * the view model's latency error message.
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

class LatencyGraphStateCollector(
    private val latencyNoDataView : TextView,
    private val latencyChart : ComposeContainer,
    private val latencyLoader : LinearLayout,
    private val viewModel : NetworkViewModel,
    private val latencyLegendView : ComposeView,
    private val zChartList : MutableState<List<ZChart>>,
    private val context : Context,
    private val requireActivity : FragmentActivity,
    private val moID : String,
    private val probeID : String,
    private val legendTitles : List<String>,
    private val legendColors : List<Color>
) : FlowCollector<NetworkViewModel.GraphState> {
    /**
     * Sets View visibility and text directly, so the collecting coroutine has to run on the main
     * thread.
     */
    override suspend fun emit(graphState: NetworkViewModel.GraphState) {
        when (graphState) {
            // The legend is hidden here along with the chart while the loader shows.
            NetworkViewModel.GraphState.LOADING -> {
                latencyLegendView.visibility = View.GONE
                latencyNoDataView.visibility = View.GONE
                latencyChart.visibility = View.GONE
                latencyLoader.visibility = View.VISIBLE
            }
            NetworkViewModel.GraphState.SUCCESS -> {
                latencyLoader.visibility = View.GONE
                // With no latency entries, the chart is still built and shown alongside the
                // no-data text, but the legend stays hidden and the chart is not added to
                // zChartList, so the list only gains charts that had entries.
                if (viewModel.latencyEntries.isEmpty()){
                    latencyChart.visibility = View.VISIBLE
                    latencyLegendView.visibility = View.GONE
                    latencyNoDataView.visibility = View.VISIBLE
                    // The second argument, true, selects the latency variant of the shared
                    // builder; the packet loss collector passes false to the same function.
                    latencyChart.chart = latencyPacketLossBarChart(latencyChart, true, viewModel, zChartList.value, context, viewModel.latencyLegend, requireActivity, moID, probeID)
                }else{
                    latencyNoDataView.visibility = View.GONE
                    latencyChart.visibility = View.VISIBLE
                    latencyLegendView.visibility = View.VISIBLE
                    // The chart must be assigned to the container before the add below, because
                    // the add reads it back from latencyChart.chart.
                    latencyChart.chart = latencyPacketLossBarChart(latencyChart, true, viewModel, zChartList.value, context, viewModel.latencyLegend, requireActivity, moID, probeID)
                    // The held list is mutable; register the new chart in it directly
                    (zChartList.value as MutableList<ZChart>).add(latencyChart.chart)
                    // The legend reads zChartList.value when it composes, so it sees the list with
                    // the chart just added; the trailing flags false, true differ from the packet
                    // loss collector's false, false.
                    latencyLegendView.setContent {
                        LegendDisplay(viewModel, latencyChart, context, viewModel.latencyLegend, zChartList.value as MutableList<ZChart>, legendTitles, legendColors, false, true, requireActivity, moID, probeID)
                    }
                }
            }
            NetworkViewModel.GraphState.TIMEOUT -> {
                latencyLoader.visibility = View.GONE
                latencyChart.visibility = View.GONE
                latencyLegendView.visibility = View.GONE
                latencyNoDataView.visibility = View.VISIBLE
                // TIMEOUT and ERROR take identical steps, and the message is read from
                // latencyError at the moment of emission, so it must already be set when the state
                // is emitted.
                latencyNoDataView.text =  viewModel.latencyError.value
            }
            NetworkViewModel.GraphState.ERROR -> {
                latencyLoader.visibility = View.GONE
                latencyChart.visibility = View.GONE
                latencyLegendView.visibility = View.GONE
                latencyNoDataView.visibility = View.VISIBLE
                latencyNoDataView.text =  viewModel.latencyError.value
            }
        }
    }
}
