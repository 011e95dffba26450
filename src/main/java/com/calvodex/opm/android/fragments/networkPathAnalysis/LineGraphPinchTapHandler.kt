/*
 * Handles pinch gestures on a line chart. Each event resets the view model's pan offset, turns off
 * vertical scrolling, zooms the chart about a focus point and clears any highlighted shapes.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.view.MotionEvent
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.listener.GestureState
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.PinchEventRecognizer
import com.zoho.charts.plot.utils.MPPointF
import com.zoho.charts.shape.IShape

class LineGraphPinchTapHandler(val viewModel: NetworkViewModel) : ChartEventHandler {

    /**
     * Kept across events, so the x set when the pinch begins is reused by every later zoom step of
     * the same gesture.
     */
    private val focus = MPPointF()

    override fun execute(event: MotionEvent?, shape: IShape?, chart: ZChart?, eventRecognizer: EventRecognizer?) {
        if (event != null && eventRecognizer != null) {
            viewModel.panGraphCoordinates.floatValue = 0f
            viewModel.verticalScrollAllowed.value = false
            val pinchRecognizer: PinchEventRecognizer = eventRecognizer as PinchEventRecognizer

            // Zoom around the horizontal midpoint of the two fingers captured at gesture start
            if (pinchRecognizer.state == GestureState.BEGIN) {
                // For example, fingers at x=100 and x=300 give a focus of 200.
                focus.x = (event.getX(0) + event.getX(1)) / 2f
            }

            chart?.performZoom(event, pinchRecognizer, focus, 1)
            chart?.highlightShapes?.clear()
        }
    }
}
