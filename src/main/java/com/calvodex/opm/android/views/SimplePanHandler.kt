/*
 * Scrolls the plot on a drag, but only when an entry is selected or the chart is zoomed on some
 * axis. Before scrolling it clears any tooltip marker, then recomputes the plot and redraws it.
 */
package com.calvodex.opm.android.views

import android.view.MotionEvent
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer
import com.zoho.charts.shape.IShape

class SimplePanHandler : ChartEventHandler {
    override fun execute(
            event: MotionEvent?,
            shape: IShape?,
            chart: ZChart?,
            eventRecognizer: EventRecognizer?
    ) {
        chart?.run {
            // Because run is inline, these returns leave execute itself, not just the lambda.
            if (event == null || eventRecognizer == null) return
            // At scale 1 on both axes with nothing selected there is nothing to pan to, so the
            // drag is ignored.
            if (lastSelectedEntries == null && viewPortHandler.scaleX == 1f && viewPortHandler.scaleY == 1f) return
            highlightShapes.clear()
            val scrollEventRecognizer = eventRecognizer as ScrollEventRecognizer
            scrollPlot(event, scrollEventRecognizer)
            plotAffected()
            invalidate()
        }
    }
}
