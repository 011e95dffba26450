/*
 * Handles single taps on the latency or packet-loss bar chart. A tap on a bar clears the
 * highlights in the sibling charts and draws a dashed guide line plus a custom tooltip marker on
 * the tapped chart. A tap inside the stored rectangle for this chart type instead reuses the entry
 * from the earlier bar tap, switches the view model to a custom time filter at that entry's
 * timestamp, requests new graph data and pops the fragment. The `data` field and the rectangles
 * held in the view model are the state shared between these two kinds of tap.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.graphics.Color
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.BarShape
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.LineShape
import com.zoho.charts.shape.MarkerShape
import java.text.SimpleDateFormat
import java.util.Locale

class SingleTapHandler(
    val viewModel: NetworkViewModel,
    val resources: DisplayMetrics,
    val zChartList: List<ZChart>,
    val isLatencyChart: Boolean,
    val dummyGraph: MutableState<Boolean>,
    val requireActivity: FragmentActivity,
    val moID: String,
    val probeID: String?,
) : ChartEventHandler {
    /**
     * Kept between taps so that a later tap on the rectangle acts on the bar chosen earlier.
     */
    var data: Entry? = null

    override fun execute(e: MotionEvent?, item: IShape?, chart: ZChart?, recognizer: EventRecognizer?) {
        // A tap always gives vertical scrolling back to the outer screen, even after a pan has
        // blocked it.
        viewModel.verticalScrollAllowed.value = true
        val x = e?.x ?: 0F
        val y = e?.y ?: 0F
        // Only the rectangle belonging to this chart type survives the tap; the other chart's
        // rectangle is dropped.
        if (isLatencyChart) {
            viewModel.packetLossRect = null
        } else {
            viewModel.latencyRect = null
        }
        val isRectTapped = if (isLatencyChart) viewModel.latencyRect?.contains(x, y) ?: false else
            viewModel.packetLossRect?.contains(x, y) ?: false
        // On a rectangle tap, `data` keeps the previously tapped entry instead of being looked up
        // again.
        if (!isRectTapped) data = chart?.getEntryByTouchPoint(x, y)

        data?.let {
            // Nothing is shown while the placeholder graph is displayed.
            if (e != null && chart != null && !dummyGraph.value) {
                @Suppress("UNCHECKED_CAST")
                val titleList = if (isLatencyChart) viewModel.secondGraphTitles.value as Map<String, Any> else
                    viewModel.thirdGraphTitles.value as Map<String, Any>
                // The unit is appended straight after the y value, for example 12.0 gives "12.0ms"
                // or "12.0%".
                val unit = if (isLatencyChart) "ms" else "%"

                var tooltipText = ""
                if (!isRectTapped) {
                    viewModel.viewInPathGraphClicked.value = false
                    chart.highlightShapes.clear()
                    try {
                        // The first map value is read as a list of labels. Given the labels "Time"
                        // and "Latency", the tooltip becomes "Time : <xString>\nLatency : <y>ms".
                        // A missing or short list just leaves that part of the text out.
                        tooltipText += (titleList.values.first() as List<*>)[0].toString() + " : " + data?.xString
                    } catch (_: Exception) {
                    }
                    try {
                        tooltipText += "\n" + (titleList.values.first() as List<*>)[1].toString() + " : " + data?.y + unit
                    } catch (_: Exception) {
                    }

                    item?.let { itm ->
                        zChartList.indices.forEach {
                            when (it) {
                                0 -> {
                                    zChartList[0].highlightShapes.clear()
                                    zChartList[0].invalidate()
                                }

                                1 -> {
                                    zChartList[1].highlightShapes.clear()
                                    zChartList[1].invalidate()
                                }

                                2 -> {
                                    zChartList[2].highlightShapes.clear()
                                    zChartList[2].invalidate()
                                }
                            }
                        }
                        // The tapped shape must be a BarShape, otherwise the cast throws.
                        val centerX = (itm as BarShape).centerX()
                        val line = LineShape()
                        line.startX = centerX
                        line.endX = centerX
                        line.startY = chart.viewPortHandler.contentBottom()
                        // The 50 px offset stops the dashed line just below the top of the plot
                        // area.
                        line.endY = chart.viewPortHandler.contentTop() + 50
                        line.style = Paint.Style.STROKE
                        line.pathEffect = PathEffect.dashPathEffect(floatArrayOf(20F, 10F), 0F).asAndroidPathEffect()
                        line.strokeWidth = 2F
                        line.color = OPMDelegate.dINSTANCE.getColor(R.color.dottedLineColor)
                        chart.highlightShapes.add(line)

                        val markerShape = MarkerShape()
                        markerShape.type = MarkerShape.MarkerType.CUSTOM
                        markerShape.setCustomMarkerRenderer(
                            CustomMarkerRendererBarChart(
                                tooltipText,
                                resources,
                                chart,
                                viewModel,
                                isLatencyChart,
                                data?.label,
                            ),
                        )
                        // The marker is placed at the raw touch point, not at the bar centre.
                        markerShape.x = x
                        markerShape.color = Color.WHITE
                        markerShape.y = y
                        markerShape.style = Paint.Style.STROKE

                        chart.highlightShapes.add(markerShape)

                        chart.invalidate()
                    }
                } else {
                    AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_VIEW_IN_PATH_GRAPH_CLICKED)
                    val selectedStamp = data?.xString
                    // The first object in the entry is expected to be a numeric timestamp that is
                    // passed as the custom time.
                    val stamp = data?.objectData?.get(0).toString().toLong()
                    viewModel.customSelectedData.value = ""
                    viewModel.shouldDisplayTime.clear()
                    viewModel.shouldDisplayTime[true] = selectedStamp.toString()
                    viewModel.filterType.value = "Custom"
                    // Only "Custom" is marked as selected among the filter options.
                    viewModel.filterSelection.value =
                        mapOf("Last 24 Hours" to false, "Today" to false, "Yesterday" to false, "Custom" to true)
                    viewModel.customSelectedData.value = selectedStamp.toString()
                    val format = SimpleDateFormat("dd MMM yyyy hh:mm:ss a z", Locale.getDefault())
                    // The x label must match this pattern in the default locale; otherwise
                    // `filterType` stays "Custom".
                    val date = format.parse(selectedStamp.toString())
                    date?.let {
                        // The Date getters count years from 1900 and months from zero, so month
                        // index 0 becomes "01".
                        val year = it.year + 1900
                        val month = String.format("%02d", it.month + 1)
                        val day = String.format("%02d", it.date)
                        val hours = String.format("%02d", it.hours)
                        val minutes = String.format("%02d", it.minutes)
                        val seconds = String.format("%02d", it.seconds)
                        val ft = "$year-$month-$day $hours:$minutes:$seconds"
                        viewModel.filterType.value = ft
                    }
                    viewModel.getNetworkGraphData(
                        moID,
                        "customTime",
                        time = stamp,
                        eeProbeID = probeID,
                    )
                    viewModel.viewInPathGraphClicked.value = true
                    // Returns to the previous screen, which shows the graph reloaded for the
                    // chosen time.
                    requireActivity.supportFragmentManager.popBackStack()
                }
            }
        }
    }
}
