/*
 * Handles taps on a line chart. A tap on a data point shows a tooltip marker with the date and
 * each series value at the nearest recorded x point, and highlights every visible line at that x.
 * A second tap on the same point clears the selection. The steps match the pan handler, but all
 * work is done on the zChart passed to the constructor, and the chart argument is used only to
 * find the tapped entry. yAxisList[i] holds series yLabels[i] at the positions of xAxisValues.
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
import com.zoho.charts.shape.AbstractShape
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.MarkerShape
import module.login.ui.utilities.LoginHelper
import java.sql.Timestamp
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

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
        // An exception in any step below is caught and ignored, and the tap then ends without a
        // redraw.
        try {
            val positionX = event?.x ?: 0f
            val positionY = event?.y ?: 0f
            // With a null event no entry is looked up, and a tap that misses every entry also
            // finds none, so nothing changes.
            val entry = if (event != null) chart?.getEntryByTouchPoint(positionX, positionY) else null

            val decimalFormat = DecimalFormat("#.##")
            val highlightEntries = mutableListOf<Entry>()
            if (entry != null && shape != null && event != null) {
                val dataSet = (shape as AbstractShape).data as DataSet
                val axisDependency = dataSet.axisIndex
                // Converts the tap pixel into chart values, using the y axis that the tapped data
                // set is bound to.
                val point: DoubleArray = doubleArrayOf(
                    zChart.xTransformer.getValueForPixel(event.x),
                    zChart.getYTransformer(axisDependency).getValueForPixel(event.y)
                )

                val neighbourEntryY = dataSet.getEntryForXValue(point[0], point[1])
                val visibleEntriesZero = mutableListOf<Entry>()

                // Gathers the entries of each visible line data set at the x of the entry nearest
                // the tap. Hidden sets contribute nothing.
                for (innerDataSet in zChart.data.getDataSetByType(ZChart.ChartType.LINE)) {
                    if (!innerDataSet.isVisible)
                        continue
                    val entriesForXValue = innerDataSet.getVisibleEntriesForXValue(neighbourEntryY.x)
                    visibleEntriesZero.addAll(entriesForXValue)
                }

                highlightEntries.add(entry)

                // Entry x values are offsets from the first x-axis value; find the nearest recorded one
                val closestXValue = xAxisValues[0] + entry.x

                // Example: with xAxisValues [1000, 2000, 3000] and entry.x 1100, closestXValue is
                // 2100, the nearest value is 2000, and index becomes 1.
                val closestValue =
                    xAxisValues.minByOrNull { Math.abs(closestXValue - it) } ?: 0.0

                var index = xAxisValues.indexOf(closestValue)

                // The x value is read as epoch milliseconds and formatted in the stored "timezone"
                // ID when one is present, otherwise in the device default. Java treats an
                // unrecognised ID as GMT.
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

                // Adds one line per label, each value rounded to at most two decimals, so 3.14159
                // shows as 3.14.
                yLabels.forEachIndexed { i, label ->
                    markerText += " \n$label : ${
                        decimalFormat.format(yAxisList[i][index])
                    }"
                }
                // Tapping the already selected entry again clears the selection
                if (zChart.lastSelectedEntries != null && zChart.lastSelectedEntries == highlightEntries) {
                    zChart.highlightShapes.clear()
                    zChart.selectEntry(null)
                    zChart.invalidate()
                } else {
                    zChart.highlightShapes.clear()
                    val markerShape = MarkerShape().apply {
                        this.type = MarkerShape.MarkerType.CUSTOM
                        this.customMarkerRenderer = CustomMarkerRenderer(markerText, resources, zChart)
                        // The marker is placed at the tap pixel, not at the data point.
                        this.x = positionX
                        this.color = Color.WHITE
                        this.y = positionY
                        this.style = Paint.Style.STROKE
                    }
                    zChart.highlightShapes.add(getHighLightedShapes(visibleEntriesZero, zChart))
                    zChart.highlightShapes.add(markerShape)
                    zChart.selectEntry(highlightEntries)
                    zChart.invalidate()

                }
            }
        } catch (e: Exception) {
        }
    }
}
