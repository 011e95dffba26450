/*
 * Handles pan gestures on a line chart. While the chart is unzoomed, dragging moves a tooltip
 * marker that shows the date and every series value at the nearest recorded x point. Once the
 * chart is zoomed, the same gesture scrolls the plot instead. The constructor lists are parallel:
 * yAxisList[i] holds the values of series yLabels[i] at the positions of xAxisValues. The chart's
 * highlightShapes are cleared on every event and then refilled.
 */
package com.calvodex.opm.android.utils

import android.graphics.Color
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.MotionEvent
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer
import com.zoho.charts.shape.AbstractShape
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.MarkerShape
import module.login.ui.utilities.LoginHelper
import java.sql.Timestamp
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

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

        if (chart != null) {
            // A null event or shape ends the call before the highlights are cleared.
            event ?: return
            shape ?: return
            val entry: Entry? = chart.getEntryByTouchPoint(event.x, event.y)

            chart.highlightShapes.clear()
            // Scale factors of exactly 1 mean no zoom, and only then does dragging rebuild the
            // tooltip. Any other scale falls through to scrolling.
            if (chart.viewPortHandler.scaleX == 1f && chart.viewPortHandler.scaleY == 1f) {
                try {
                    shape as AbstractShape

                    val decimalFormat = DecimalFormat("#.##")

                    val highlightEntries = mutableListOf<Entry>()
                    val dataSet = shape.data as DataSet
                    val axisDependency = dataSet.axisIndex
                    // Converts the touch pixel into chart values, using the y axis that the
                    // touched data set is bound to.
                    val point: DoubleArray = doubleArrayOf(
                        chart.xTransformer.getValueForPixel(event.x),
                        chart.getYTransformer(axisDependency).getValueForPixel(event.y)
                    )

                    val neighbourEntryY = dataSet.getEntryForXValue(point[0], point[1])
                    val visibleEntriesZero = mutableListOf<Entry>()

                    // For every visible line data set, collects the entries at the x of the entry
                    // nearest the touch, so that all lines are highlighted at the same x. Hidden
                    // sets are skipped.
                    for (innerDataSet in chart.data.getDataSetByType(ZChart.ChartType.LINE)) {
                        if (!innerDataSet.isVisible)
                            continue
                        val entriesForXValue = innerDataSet.getVisibleEntriesForXValue(neighbourEntryY.x)
                        visibleEntriesZero.addAll(entriesForXValue)
                    }
                    highlightEntries.add(entry!!)

                    // Entry x values are offsets from the first x-axis value; find the nearest recorded one
                    val closestXValue = xAxisValues[0] + entry.x

                    // Example: with xAxisValues [1000, 2000, 3000] and entry.x 1100, closestXValue
                    // is 2100, the nearest value is 2000, and index becomes 1.
                    val closestValue =
                        xAxisValues.minByOrNull { Math.abs(closestXValue - it) } ?: 0.0

                    var index = xAxisValues.indexOf(closestValue)

                    // The x value is read as epoch milliseconds. The stored "timezone" ID is used
                    // when present, otherwise the device default. Java formats an unrecognised ID
                    // as GMT.
                    val timestamp = Timestamp(xAxisValues[index].toLong())
                    val dateFormat = SimpleDateFormat("dd MMM yyyy hh:mm a z", Locale.getDefault())

                    val userTimezone = LoginHelper.readEncryptedValue(
                        OPMDelegate.dINSTANCE.applicationContext,
                        "timezone",
                        null
                    )

                    if (userTimezone == null) {
                        dateFormat.timeZone = TimeZone.getDefault()
                    } else {
                        dateFormat.timeZone = TimeZone.getTimeZone(userTimezone)
                    }
                    val formattedDate = dateFormat.format(timestamp)
                    var markerText = formattedDate

                    // Appends one line per label, in yLabels order, with values rounded to at most
                    // two decimals: 3.14159 prints as 3.14, and 2.0 prints as 2.
                    yLabels.forEachIndexed { i, label ->
                        markerText += " \n$label : ${
                            decimalFormat.format(yAxisList[i][index])
                        }"
                    }

                    // The marker sits at the raw touch pixel, so it follows the finger rather than
                    // the data point.
                    val markerShape = MarkerShape().apply {
                        this.type = MarkerShape.MarkerType.CUSTOM
                        this.customMarkerRenderer = CustomMarkerRenderer(markerText, resources, chart)
                        this.x = event.x
                        this.color = Color.WHITE
                        this.y = event.y
                        this.style = Paint.Style.STROKE
                    }

                    chart.highlightShapes.add(getHighLightedShapes(visibleEntriesZero, chart))
                    chart.highlightShapes.add(markerShape)
                    chart.selectEntry(highlightEntries)
                    chart.invalidate()
                } catch (e: Exception) {
                    chart.highlightShapes.clear()
                }
            } else {
                // A null recognizer skips scrolling, and plotAffected runs after the plot moves.
                recognizer?.let {
                    chart.scrollPlot(event, it as ScrollEventRecognizer)
                    chart.plotAffected()
                }
            }
            // Redraws in both branches, so the cleared highlights disappear even when no tooltip
            // was built.
            chart.invalidate()
        }
    }
}
