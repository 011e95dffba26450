/*
 * Handles taps on a line chart as a toggle. A tap on a new point shows a tooltip marker and
 * highlights the entries at its x value, while a second tap on the same point clears the
 * selection. Data sets, transforms and highlights come from the zChart given at construction; the
 * chart passed to execute is used only to find the touched entry. The tooltip is built from the
 * parallel xAxisValues, yLabels and yAxisList lists.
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

class LineTapHandler(
    private val xAxisValues: List<Double>,
    val yLabels: List<String>,
    private val yAxisList: List<List<Double>>,
    private val zChart: ZChart,
    private val resources: DisplayMetrics
) : ChartEventHandler {
    override fun execute(
        event: MotionEvent?,
        shape: IShape?,
        chart: ZChart?,
        recognizer: EventRecognizer?
    ) {
        // Touch coordinates default to 0 and the entry to null. A tap that hits no entry returns
        // at the check below without changing the current selection.
        var selectedEntry: Entry? = null
        var xValue = 0f
        var yValue = 0f
        if (event?.x != null && event.y != null) {
            xValue = event.x
            yValue = event.y
            if(chart != null) {
                selectedEntry = chart.getEntryByTouchPoint(event.x, event.y)
            }
        }
        val df = DecimalFormat("#.##")
        val clickEntries: MutableList<Entry> = ArrayList()
        if(selectedEntry == null || shape == null || event == null) return
        val abstractShape = shape as AbstractShape
        val dataSet = abstractShape.data as DataSet
        val axisIndex = dataSet.axisIndex
        val values: DoubleArray = doubleArrayOf(
            zChart.xTransformer.getValueForPixel(event.x.toDouble()),
            zChart.getYTransformer(axisIndex).getValueForPixel(event.y.toDouble())
        )
        val yValues = dataSet.getEntryForXValue(values[0], values[1])
        val entries = ArrayList<Entry>()
        val dataSets = zChart.data.getDataSetByType(ZChart.ChartType.LINE)
        for (set in dataSets) {
            if (set.isVisible) {
                entries.addAll(set.getVisibleEntriesForXValue(yValues.x))
            }
        }
        clickEntries.add(selectedEntry)
        // Entry x is relative to the first timestamp. For example, an entry at 1100 with
        // xAxisValues [1000, 2000, 3000] gives 2100, whose nearest value 2000 (index 1) supplies
        // the date and every series value.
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
        val label = Timestamp((xAxisValues[index].toLong()))
        val dateFormat: DateFormat = SimpleDateFormat(FWAUtil.timeFormat, Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone(FWAUtil.timeZone)
        var tooltip: String = dateFormat.format(label)
        // Each series appends a new line "label : value", rounded by "#.##" to at most two
        // decimals; 7.456 shows as 7.46.
        yLabels.forEachIndexed { i, s ->
            tooltip =
                tooltip.plus(" \n").plus(s).plus(" : ").plus(df.format(yAxisList[i][index]))
        }
        // Comparing with the last selection makes a repeat tap on the same entry deselect it,
        // which clears the marker and the highlights.
        if (zChart.lastSelectedEntries != null && zChart.lastSelectedEntries == clickEntries) {
            zChart.highlightShapes.clear()
            zChart.selectEntry(null)
            zChart.invalidate()
        } else {
            // Old highlights are cleared before adding new ones, so only the latest marker and
            // highlight set stay on the chart.
            zChart.highlightShapes.clear()
            val marker = MarkerShape()
            marker.type = MarkerShape.MarkerType.CUSTOM
            marker.setCustomMarkerRenderer(CustomMarkerRenderer(tooltip, resources, zChart))
            // The marker is placed at the raw tap point, not at the entry's plotted position.
            marker.x = xValue
            marker.color = Color.WHITE
            marker.y = yValue
            marker.style = Paint.Style.STROKE
            zChart.highlightShapes.add(getHighLightedShapes(entries, zChart))
            zChart.highlightShapes.add(marker)
            zChart.selectEntry(clickEntries)
            zChart.invalidate()
        }
    }
}
