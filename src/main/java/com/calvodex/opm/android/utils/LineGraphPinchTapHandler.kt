/*
 * Zooms a line chart around the midpoint of a pinch and removes any tooltip or highlight shapes on
 * each pinch event.
 */
package com.calvodex.opm.android.utils

import android.view.MotionEvent
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.listener.GestureState
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.PinchEventRecognizer
import com.zoho.charts.plot.utils.MPPointF
import com.zoho.charts.shape.IShape

class LineGraphPinchTapHandler : ChartEventHandler {

    private val focus = MPPointF()

    override fun execute(
        event: MotionEvent?,
        shape: IShape?,
        chart: ZChart?,
        recognizer: EventRecognizer?
    ) {
        if (event != null && recognizer != null) {
            val pinchEventRecognizer = recognizer as PinchEventRecognizer

            // The focus persists between calls. Its x is set only when the pinch begins, to the
            // midpoint of the first two pointers, so the zoom centre stays fixed while the fingers
            // move.
            if (pinchEventRecognizer.state == GestureState.BEGIN) {
                focus.x = (event.getX(0) + event.getX(1)) / 2
            }
            chart?.performZoom(event, pinchEventRecognizer, focus, 1)
            chart?.highlightShapes?.clear()
        }
    }
}
