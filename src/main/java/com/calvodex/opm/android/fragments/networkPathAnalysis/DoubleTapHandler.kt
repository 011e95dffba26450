/*
 * Resets a chart on double tap by undoing zoom and pan and clearing selection state.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.view.MotionEvent

import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.IShape

class DoubleTapHandler(val viewModel: NetworkViewModel) : ChartEventHandler {
    override fun execute(
        e: MotionEvent?,
        touchedShape: IShape?,
        chart: ZChart?,
        eventRecognizer: EventRecognizer?
    ) {
        // With a non-null chart, the handler zeroes the pan offset, resets the stacked zoom
        // through the view model, and drops the stored latency and packet-loss rects. Clearing
        // highlightShapes also removes any tooltip or zoom-hint marker; a null chart does nothing.
        if (chart != null) {
            viewModel.panGraphCoordinates.floatValue = 0f
            chart.resetZoomStacked(null, viewModel)
            viewModel.latencyRect = null
            viewModel.packetLossRect = null
            chart.highlightShapes.clear()
        }
    }
}
