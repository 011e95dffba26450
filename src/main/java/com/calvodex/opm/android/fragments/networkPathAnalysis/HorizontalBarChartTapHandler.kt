/*
 * Handles taps on the availability bar chart. A tap inside the zoom hint's close rect, which the
 * marker renderer stores in the view model, persists the dismissal and clears the highlights. A
 * tap on a bar not labelled Dummy builds a start/end time string from the entry's objectData. It
 * then clears the highlights on the first three charts of zChartList and adds a
 * CustomMarkerRendererHorizontalBarChart marker plus a dashed line at the bar's center.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.view.MotionEvent

import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asAndroidPathEffect

import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.BarShape
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.LineShape
import com.zoho.charts.shape.MarkerShape

class HorizontalBarChartTapHandler(
    val resources: Resources,
    val zChartList: List<ZChart>,
    val viewModel: NetworkViewModel
) : ChartEventHandler {
    override fun execute(
        e: MotionEvent?,
        touchedShape: IShape?,
        chart: ZChart?,
        eventRecognizer: EventRecognizer?
    ) {
        // Every tap, whatever it hits, re-enables vertical scrolling before anything else runs.
        viewModel.verticalScrollAllowed.value=true
        val touchX = e?.x
        val touchY = e?.y
        // If the event has no coordinates or the chart is null, nothing further happens.
        if (touchX != null && touchY != null) {
            if (chart != null) {
                // The close-icon check runs first so that tapping it never also selects a bar
                // beneath it. The persisted flag makes horizontalStackedBarChart skip adding the
                // hint on later builds.
                if (viewModel.zoomIndicatorRect?.contains(touchX, touchY) == true) {
                    val sharedPref =
                        OPMDelegate.dINSTANCE.getSharedPreferences("ZoomIndicator", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPref.edit()
                    editor.putBoolean("isZoomIndicatorClosed", true)
                    editor.apply()
                    chart.highlightShapes.clear()
                    chart.invalidate()
                    return
                }
                val entry = chart.getEntryByTouchPoint(
                    touchX,
                    touchY
                )
                // Entries labelled Dummy, which horizontalStackedBarChart colors as background
                // data, get no tooltip.
                if (entry != null && entry.label != "Dummy") {
                    chart.highlightShapes.clear()

                    var tooltipString = ""

                    // Each objectData read is guarded on its own, so partial data yields a partial
                    // string: no data gives an empty string, and only index 0 gives just the
                    // start-time line.
                    try {
                        tooltipString = "Start Time: " + entry.objectData[0]
                    } catch (e: Exception) {

                    }

                    try {
                        tooltipString = tooltipString + "\n" + "End Time: " + entry.objectData[1]
                    } catch (e: Exception) {

                    }

                    // The tooltip and line are added only when the touched shape is a bar;
                    // otherwise the highlights cleared above stay empty.
                    val touchedBarShape = touchedShape as BarShape?
                    if (touchedBarShape != null) {

                        // This clears stored rects and highlights on charts 0 to 2 so that only
                        // one tooltip shows across them; charts beyond index 2 are left untouched.
                        viewModel.latencyRect = null
                        viewModel.packetLossRect = null
                        zChartList.forEachIndexed { index, zChart ->
                            when (index) {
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
                        // The bar's horizontal center anchors both the dashed line and the
                        // tooltip.
                        val edgeLx =
                            touchedBarShape.centerX()
                        var lineShape = LineShape()
                        lineShape.startX = edgeLx
                        lineShape.endX = edgeLx
                        // The line runs from the content bottom 120 px upward, dashed 20 px on and
                        // 10 px off.
                        lineShape.startY = chart.viewPortHandler.contentBottom()
                        lineShape.endY = chart.viewPortHandler.contentBottom() - 120f
                        lineShape.style = android.graphics.Paint.Style.STROKE
                        lineShape.pathEffect =
                            PathEffect.dashPathEffect(floatArrayOf(20f, 10f), 0f).asAndroidPathEffect()
                        lineShape.strokeWidth = 2f
                        lineShape.color = OPMDelegate.dINSTANCE.getColor(R.color.dottedLineColor)


                        // The entry label selects the stripe color, and zoomIndicator false places
                        // the box 15 px right of edgeLx.
                        val markerRenderer = CustomMarkerRendererHorizontalBarChart(
                            tooltipString,
                            resources,
                            chart,
                            edgeLx,
                            entry.label,
                            false,
                            chart,
                            viewModel
                        )

                        val markerShape = MarkerShape()
                        markerShape.type = MarkerShape.MarkerType.CUSTOM
                        markerShape.customMarkerRenderer = markerRenderer
                        // The renderer shown positions the box from edgeLx and ignores these
                        // marker coordinates.
                        markerShape.x = touchX
                        markerShape.color = Color.WHITE
                        markerShape.y = touchY
                        markerShape.style = android.graphics.Paint.Style.STROKE
                        chart.highlightShapes.add(markerShape)

                        chart.highlightShapes.add(lineShape)

                        chart.invalidate()


                    }
                }
            }
        }
    }
}
