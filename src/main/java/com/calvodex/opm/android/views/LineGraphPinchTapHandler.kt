/*
 * Pinch handler that zooms the chart about the horizontal midpoint of the two fingers, fixed at
 * the start of the gesture, and clears highlighted shapes on every pinch update.
 */
package com.calvodex.opm.android.views

import android.view.MotionEvent
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.listener.GestureState
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.PinchEventRecognizer
import com.zoho.charts.plot.utils.MPPointF
import com.zoho.charts.shape.IShape

class LineGraphPinchTapHandler : ChartEventHandler {
    /**
     * Kept across calls so the zoom centre stays fixed for the whole pinch; only its x is ever
     * assigned here.
     */
    private val focus = MPPointF()
    override fun execute(
        event: MotionEvent?,
        shape: IShape?,
        chart: ZChart?,
        eventRecognizer: EventRecognizer?
    ) {
        if (event == null || eventRecognizer == null) return
        // The cast assumes this handler is only registered for pinch gestures; any other
        // recognizer throws here.
        val pinchEventRecognizer = eventRecognizer as PinchEventRecognizer
        if (pinchEventRecognizer.state == GestureState.BEGIN) {
            // The midpoint of the first two pointers: fingers at x = 200 and x = 600 give a focus
            // of 400. It needs at least two pointers in the event.
            focus.x = (event.getX(0) + event.getX(1)) / 2f
        }
        chart?.performZoom(event, pinchEventRecognizer, focus, 1)
        chart?.let {
            it.highlightShapes?.clear()
        }
    }
}
