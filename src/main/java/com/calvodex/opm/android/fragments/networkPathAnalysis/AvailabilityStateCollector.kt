/*
 * Drives the availability card from a flow of graph states, setting the loader, chart container,
 * legend and no-data text so that each state leaves a fixed set of them visible. As a
 * FlowCollector, emit is called once per state in arrival order, and each call sets the visibility
 * of every view it handles. On SUCCESS with data it builds a horizontal stacked bar chart from the
 * view model, appends it to the shared zChartList state, and composes a four-entry colour legend
 * into the ComposeView. On TIMEOUT or ERROR it shows the view model's availability error message
 * in the no-data view instead.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.networkPathAnalysis.NetworkViewModel.GraphState.ERROR
import com.calvodex.opm.android.fragments.networkPathAnalysis.NetworkViewModel.GraphState.LOADING
import com.calvodex.opm.android.fragments.networkPathAnalysis.NetworkViewModel.GraphState.SUCCESS
import com.calvodex.opm.android.fragments.networkPathAnalysis.NetworkViewModel.GraphState.TIMEOUT
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ComposeContainer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds the views it updates and the view model that supplies both the data set and the error
 * text; zChartList is state owned elsewhere whose list is extended here, and expanded is only
 * forwarded to the chart builder.
 */
@OptIn(ExperimentalLayoutApi::class)
class AvailabilityStateCollector(
    private val availabilityNoDataView: TextView,
    private val availabilityChart: ComposeContainer,
    private val availabilityLoader: LinearLayout,
    private val viewModel: NetworkViewModel,
    private val availabilityLegend: ComposeView,
    private val context: Context,
    private val zChartList: MutableState<List<ZChart>>,
    private val expanded: Boolean
) : FlowCollector<NetworkViewModel.GraphState> {
    /**
     * Sets View visibility directly, so the flow must be collected on the main thread as Android
     * views require.
     */
    override suspend fun emit(state: NetworkViewModel.GraphState) {
        when (state) {
            // Only the loader stays visible, so the previous chart or message does not remain on
            // screen while new data loads.
            LOADING -> {
                // The legend is hidden here along with the chart while the loader shows.
                availabilityLegend.visibility = View.GONE
                availabilityNoDataView.visibility = View.GONE
                availabilityChart.visibility = View.GONE
                availabilityLoader.visibility = View.VISIBLE
            }
            // The loader is hidden before the data check, so both the chart path and the empty
            // path end without a spinner.
            SUCCESS -> {
                availabilityLoader.visibility = View.GONE

                // labels and colors are paired by index: labels[i] is drawn with colors[i] in the
                // legend below, so reordering one list requires reordering the other the same way.
                val labels = listOf("Up", "On Hold", "Down", "Not Monitored")
                val colors = listOf(
                    Color(0xFF40BC7B),
                    Color(0xFFFBAF55),
                    Color(0xFFFC5C58),
                    Color(0xFF45C2F4)
                )

                // The no-data view is hidden when there is data to chart.
                if (viewModel.availabilityDataSet.value.isNotEmpty()) {
                    availabilityNoDataView.visibility = View.GONE
                    availabilityChart.visibility = View.VISIBLE
                    availabilityLegend.visibility = View.VISIBLE
                    // The chart is built before it is appended, so the list passed to
                    // horizontalStackedBarChart holds only charts added earlier. The append then
                    // casts the state's list to MutableList and adds in place rather than
                    // assigning a new list, which requires the state to hold a mutable list; each
                    // SUCCESS with data adds one more chart.
                    availabilityChart.chart =
                        horizontalStackedBarChart(
                            availabilityChart,
                            viewModel,
                            context,
                            zChartList.value,
                            expanded
                        )
                    (zChartList.value as MutableList<ZChart>).add(availabilityChart.chart)

                    // setContent replaces any legend composed by an earlier SUCCESS, so repeated
                    // states show a single legend rather than stacked copies.
                    availabilityLegend.setContent {
                        // FlowRow lays the four entries left to right and wraps them onto further
                        // lines when the width runs out, with 10 dp between those lines.
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Each entry is a 10 dp circular swatch followed by its label; the
                            // first entry has 15 dp start padding and later ones 25 dp, which also
                            // sets the gap between neighbours on the same line.
                            Row(
                                modifier = Modifier.padding(start = 15.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The swatch is clipped to a circle before its background is
                                // drawn, so the fill is round; the 1 dp transparent border draws
                                // no visible outline.
                                Box(
                                    modifier = Modifier
                                        .size(10.dp)
                                        .clip(CircleShape)
                                        .background(color = colors[0])
                                        .border(1.dp, Color.Transparent, CircleShape)
                                )
                                // All four labels share this style: the secondaryText colour
                                // resource, 14 sp, weight 400, Roboto regular from the app's font
                                // resources.
                                Text(
                                    text = labels[0],
                                    modifier = Modifier.padding(start = 5.dp),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.secondaryText),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))

                                    )
                                )
                            }
                            // Second entry, "On Hold" with colors[1]; laid out like the first
                            // apart from its larger start padding.
                            Row(
                                modifier = Modifier.padding(start = 25.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(10.dp)
                                        .clip(CircleShape)
                                        .background(color = colors[1])
                                        .border(1.dp, Color.Transparent, CircleShape)
                                )
                                Text(
                                    text = labels[1],
                                    modifier = Modifier.padding(start = 5.dp),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.secondaryText),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                                    )
                                )
                            }
                            // Third entry, "Down" with colors[2].
                            Row(
                                modifier = Modifier.padding(start = 25.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(10.dp)
                                        .clip(CircleShape)
                                        .background(color = colors[2])
                                        .border(1.dp, Color.Transparent, CircleShape)
                                )
                                Text(
                                    text = labels[2],
                                    modifier = Modifier.padding(start = 5.dp),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.secondaryText),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                                    )
                                )
                            }
                            // Fourth entry, "Not Monitored" with colors[3]; a fifth category would
                            // need another row like this plus a matching entry in both the labels
                            // and colors lists.
                            Row(
                                modifier = Modifier.padding(start = 25.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(10.dp)
                                        .clip(CircleShape)
                                        .background(color = colors[3])
                                        .border(1.dp, Color.Transparent, CircleShape)
                                )
                                Text(
                                    text = labels[3],
                                    modifier = Modifier.padding(start = 5.dp),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.secondaryText),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                                    )
                                )
                            }
                        }
                    }

                } else {
                    // Empty data set: chart and legend are hidden and the no-data view is shown
                    // with whatever text it already holds, since this branch sets no text.
                    availabilityChart.visibility = View.GONE
                    availabilityLegend.visibility = View.GONE
                    availabilityNoDataView.visibility = View.VISIBLE
                }
            }
            // Every view but the no-data text is hidden, and that text is set from
            // availabilityError.
            TIMEOUT -> {
                availabilityLoader.visibility = View.GONE
                availabilityChart.visibility = View.GONE
                availabilityLegend.visibility = View.GONE
                availabilityNoDataView.visibility = View.VISIBLE
                // The message is read from the view model when the state arrives, so it has to be
                // set there before TIMEOUT is emitted.
                availabilityNoDataView.text = viewModel.availabilityError.value
            }
            // Same effect as TIMEOUT; both read the single availabilityError value, so the two
            // cases differ on screen only by the text the view model puts there.
            ERROR -> {
                availabilityLoader.visibility = View.GONE
                availabilityChart.visibility = View.GONE
                availabilityLegend.visibility = View.GONE
                availabilityNoDataView.visibility = View.VISIBLE
                availabilityNoDataView.text = viewModel.availabilityError.value
            }
        }
    }
}
