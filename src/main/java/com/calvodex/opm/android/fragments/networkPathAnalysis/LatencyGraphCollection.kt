/*
 * Connects the view model's latency graph state to a LatencyGraphStateCollector, handing it the
 * latency views, the shared chart list, the activity, the moID and probeID values, and the legend
 * titles and colors. The class keeps nothing beyond its constructor arguments. They reach the
 * collector in the order its constructor declares, which differs from the order used here.
 */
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

class LatencyGraphCollection(
    private val viewModel : NetworkViewModel,
    private val latencyNoDataView : TextView,
    private val latencyChart : ComposeContainer,
    private val latencyLoader : LinearLayout,
    private val latencyLegendView : ComposeView,
    private val zChartList : MutableState<List<ZChart>>,
    private val context : Context,
    private val requireActivity : FragmentActivity,
    private val moID : String,
    private val probeID : String,
    private val legendTitles : List<String>,
    private val legendColors : List<Color>
) {

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled, so that coroutine's
     * scope decides how long the views keep updating; each call creates a new collector.
     */
    suspend fun collectLatency(){
        viewModel.latencyGraphState.collect(
            LatencyGraphStateCollector(
                latencyNoDataView,
                latencyChart,
                latencyLoader,
                viewModel,
                latencyLegendView,
                zChartList,
                context,
                requireActivity,
                moID,
                probeID,
                legendTitles,
                legendColors
            )
        )
    }
}
