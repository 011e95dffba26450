/*
 * Handles drags on a line chart. When the plot is at its unzoomed scale, it finds the touched
 * entry, snaps to the nearest x value and shows a custom tooltip marker with highlight shapes.
 * When the plot is zoomed, it scrolls the plot instead. The constructor lists are parallel:
 * xAxisValues holds the timestamps, and each yAxisList[i] holds the values named by yLabels[i] at
 * the same positions. The chart's highlight shapes are shared state; each call clears them first
 * and refills them only when the tooltip is built successfully.
 */
package com.calvodex.fwa.utils.ui_utils

import android.graphics.Color
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.MotionEvent
import com.calvodex.fwa.utils.FWAUtil
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer
import com.zoho.charts.shape.AbstractShape
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.MarkerShape
import java.sql.Timestamp
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Each inner list of yAxisList is read at the index of an xAxisValues element, so it needs at
 * least as many items as xAxisValues. yLabels and yAxisList are walked together by position.
 */
class LineGraphPanHandler(
    private val xAxisValues: List<Double>,
    private val yLabels: List<String>,
    private val yAxisList: List<List<Double>>,
    private val resources: DisplayMetrics
) : ChartEventHandler {
    override fun execute(
        event: MotionEvent?,
        shape: IShape?,
        chart: ZChart?,
        recognizer: EventRecognizer?
    ) {
        if (chart == null || event == null || shape == null) return
        val selectedEntry = chart.getEntryByTouchPoint(event.x, event.y)
        chart.highlightShapes.clear()
        // Both scales equal to 1 means the user has not zoomed. Only then does a drag move the
        // tooltip; otherwise the drag scrolls the zoomed plot.
        if (chart.viewPortHandler.scaleX == 1f && chart.viewPortHandler.scaleY == 1f) {
            try {
                val abstractShape = shape as AbstractShape
                val df = DecimalFormat("#.##")
                val clickEntries: MutableList<Entry> = ArrayList()
                val dataSet = abstractShape.data as DataSet
                val axisIndex = dataSet.axisIndex
                val values: DoubleArray = doubleArrayOf(
                    chart.xTransformer.getValueForPixel(event.x.toDouble()),
                    chart.getYTransformer(axisIndex).getValueForPixel(event.y.toDouble())
                )
                // The touch pixel is converted to data coordinates so the data set can pick the
                // entry nearest the touch. That entry's x then selects entries from every visible
                // line set for highlighting.
                val yValues = dataSet.getEntryForXValue(values[0], values[1])
                val entries = ArrayList<Entry>()
                val dataSets = chart.data.getDataSetByType(ZChart.ChartType.LINE)
                for (set in dataSets) {
                    if (set.isVisible) {
                        entries.addAll(set.getVisibleEntriesForXValue(yValues.x))
                    }
                }
                clickEntries.add(selectedEntry)
                // Entry x values are offset from the first timestamp, so adding xAxisValues[0]
                // gives back an absolute time. For example, with xAxisValues [1000, 2000, 3000]
                // and an entry at x 1100, value is 2100.
                val value = selectedEntry.x + xAxisValues[0]
                // Returns the element with the smallest selector value, or null if empty
                fun <T> Iterable<T>.minBy(selector: (T) -> Double): T? {
                    val iterator = iterator()
                    if (!iterator.hasNext()) return null
                    var minElem = iterator.next()
                    if (!iterator.hasNext()) return minElem
                    var minValue = selector(minElem)
                    do {
                        val e = iterator.next()
                        val v = selector(e)
                        if (minValue > v) {
                            minElem = e
                            minValue = v
                        }
                    } while (iterator.hasNext())
                    return minElem
                }
                val result = xAxisValues.minBy { x -> abs(value - x) } ?: 0
                val index: Int = xAxisValues.indexOf(result)
                val label = Timestamp(xAxisValues[index].toLong())
                val dateFormat: DateFormat = SimpleDateFormat(FWAUtil.timeFormat, Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone(FWAUtil.timeZone)
                var tooltip: String = dateFormat.format(label)
                // Each series adds a line "label : value" below the date. The "#.##" format rounds
                // to at most two decimals, so 3.14159 shows as 3.14 and 2.0 as 2.
                yLabels.forEachIndexed { i, s ->
                    tooltip = tooltip.plus(" \n").plus(s).plus(" : ").plus(df.format(yAxisList[i][index]))
                }
                val marker = MarkerShape()
                marker.type = MarkerShape.MarkerType.CUSTOM
                marker.setCustomMarkerRenderer(CustomMarkerRenderer(tooltip, resources, chart))
                marker.x = event.x
                marker.color = Color.WHITE
                marker.y = event.y
                marker.style = Paint.Style.STROKE
                chart.highlightShapes.add(getHighLightedShapes(entries, chart))
                chart.highlightShapes.add(marker)
                chart.selectEntry(clickEntries)
                chart.invalidate()
            } catch (ex: Exception) {
                chart.highlightShapes.clear()
            }
        } else if (recognizer != null) {
            // The cast here needs a ScrollEventRecognizer. plotAffected runs after the scroll so
            // the chart can react to the moved viewport.
            chart.scrollPlot(
                event,
                recognizer as ScrollEventRecognizer?
            )
            chart.plotAffected()
        }
        // Redraws in every branch, including after a failure, so cleared highlights disappear from
        // the screen.
        chart.invalidate()
    }
}
