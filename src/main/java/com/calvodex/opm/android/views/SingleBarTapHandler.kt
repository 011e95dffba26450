/*
 * On a single tap, finds the entry under the finger and shows a tooltip at the touch point. The
 * tooltip lists the x-axis label, the y value and a series label looked up by the entry's colour.
 * Each part is built in its own try block, so a missing piece drops only that line. The text goes
 * to a CustomMarkerRendererBarChart held by a MarkerShape in the chart's highlight shapes.
 */
package com.calvodex.opm.android.views

import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.MotionEvent
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.MarkerShape
import java.text.DecimalFormat

class SingleBarTapHandler(
    private val xAxisTitle: String,
    private val yAxisTitle: String,
    private val xLabels: List<String>,
    private val colorToLabel: HashMap<String, String>,
    private val displayMetrics: DisplayMetrics
) : ChartEventHandler {

    override fun execute(
            event: MotionEvent?,
            shape: IShape?,
            chart: ZChart?,
            eventRecognizer: EventRecognizer?
    ) {
        // If the event is null these stay 0, but the entry also stays null, so no marker is made.
        var x = 0f
        var y = 0f
        var entry: Entry? = null
        event?.let {
            x = it.x
            y = it.y
            entry = chart?.getEntryByTouchPoint(it.x, it.y)
        }
        // "#.##" keeps at most two decimals and drops trailing zeros: 3.14159 becomes "3.14" and
        // 5.0 becomes "5".
        val df = DecimalFormat("#.##")
        var xlable: String

        entry?.let {
            chart?.run {
                // Clearing first keeps at most one tooltip on screen.
                highlightShapes?.clear()
                var marker = MarkerShape()
                marker.setType(MarkerShape.MarkerType.CUSTOM)
                var lable = ""
                // The entry's x is truncated to an index into xLabels; if it is out of range, the
                // exception is swallowed and the text starts with a newline.
                try {
                    xlable = xLabels[it.x.toInt()]
                    lable = xAxisTitle + " : " + xlable
                } catch (e: Exception) {
                }
                try {
                    val number: Double = it.y.toDouble()
                    val ydecimalFormat: String = df.format(number)
                    lable += "\n" + yAxisTitle + " : " + ydecimalFormat
                } catch (e: Exception) {
                }
                try {
                    // Colours are matched by their string form; a colour with no key in the map
                    // adds the text "null" rather than throwing.
                    lable += "\n" + "Label : " + colorToLabel.get(getColor(it).toString())
                } catch (e: Exception) {
                }

                marker.customMarkerRenderer =
                    CustomMarkerRendererBarChart(lable, resources.displayMetrics, this) as IMarkerShapeRenderer
                // The raw touch point is used; the renderer moves the box back inside the content
                // area if it would overflow.
                marker.x = x
                marker.setColor(0xFFFFFFFF.toInt())
                marker.y = y
                marker.setStyle(Paint.Style.STROKE)
                highlightShapes?.add(marker)
                invalidate()
            }
        }


    }

}
