/*
 * Handles a pinch gesture on a chart. Each event turns off vertical scrolling in the view model
 * and zooms the chart around a fixed centre. It then clears the chart's highlighted shapes.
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

class TimelinePinchTapHandler(val viewModel: NetworkViewModel) : ChartEventHandler {
    /**
     * Kept between events so the zoom centre stays at the fingers' midpoint from BEGIN. Only x is
     * ever set.
     */
    private val focus = MPPointF()
    override fun execute(event: MotionEvent?, shape: IShape?, chart: ZChart?, eventRecognizer: EventRecognizer?) {
        if (event != null && eventRecognizer != null) {
            viewModel.verticalScrollAllowed.value = false
            val pinch = eventRecognizer as PinchEventRecognizer
            if (pinch.state == GestureState.BEGIN) {
                // Set only on BEGIN, so moving the fingers later does not shift the zoom anchor.
                focus.x = (event.getX(0) + event.getX(1)) / 2f // x-coordinate for zoom center
            }
            chart?.performZoom(event, pinch, focus, 1)
            chart?.highlightShapes?.clear()
        }
    }
}
