/*
 * Connects the view model's availability timeline graph state to an AvailabilityStateCollector
 * built from the views, chart list, context and expanded flag stored here. The class only keeps
 * its constructor arguments and passes them on unchanged when collection starts.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ComposeContainer

class AvailabilityGraphCollection(
    private val viewModel : NetworkViewModel,
    private val availabilityNoDataView : TextView,
    private val availabilityChart : ComposeContainer,
    private val availabilityLoader : LinearLayout,
    private val availabilityLegend : ComposeView,
    private val context : Context,
    private val zChartList : MutableState<List<ZChart>>,
    private val expanded: Boolean
) {
    /**
     * Suspends for as long as the flow keeps emitting, so it has to run inside a coroutine, and
     * each call builds a fresh collector that starts its own independent collection.
     */
    suspend fun collectAvailability(){
        viewModel.availabilityTimelineGraphState.collect(
            AvailabilityStateCollector(
                availabilityNoDataView,
                availabilityChart,
                availabilityLoader,
                viewModel,
                availabilityLegend,
                context,
                zChartList,
                expanded
            )
        )
    }
}
