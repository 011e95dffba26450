/*
 * A double tap passes the chart to resetZoomStacked with a null second argument, then empties its
 * highlight shapes so any tooltip marker is gone.
 */
package com.calvodex.opm.android.views

import android.view.MotionEvent
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.IShape

class DoubleBarTapEventHandler : ChartEventHandler {
    override fun execute(
            event: MotionEvent?,
            shape: IShape?,
            chart: ZChart?,
            eventRecognizer: EventRecognizer?
    ) {
        chart?.let {
            resetZoomStacked(it, null)
            // Nothing is invalidated here, so the marker disappears only when the chart next
            // redraws.
            it.highlightShapes.clear()
        }
    }

}
