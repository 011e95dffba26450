/*
 * Handles a chart event by calling resetZoom on the chart and clearing its highlighted shapes;
 * when the chart is null, nothing happens.
 */
package com.calvodex.opm.android.utils

import android.view.MotionEvent
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.IShape

internal class DoubleTapHandler : ChartEventHandler {
    override fun execute(
        event: MotionEvent?,
        shape: IShape?,
        chart: ZChart?,
        recognizer: EventRecognizer?
    ) {
        chart?.let {
            resetZoom(it, null)
            chart.highlightShapes.clear()
        }
    }
}
