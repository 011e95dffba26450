/*
 * Pans a zoomed or selected chart during scroll gestures, and uses the view model to decide when
 * the outer screen may scroll vertically again.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.view.MotionEvent
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer
import com.zoho.charts.shape.IShape
import kotlin.math.abs

class SimplePanHandler(val viewModel: NetworkViewModel) : ChartEventHandler {

    override fun execute(e: MotionEvent?, item: IShape?, chart: ZChart?, recognizer: EventRecognizer?) {
        if (chart == null || e == null || recognizer == null) return

        // With no selection and no zoom on either axis there is nothing to pan, so the gesture is
        // left to the outer scroll.
        if (chart.lastSelectedEntries == null && chart.viewPortHandler.scaleX == 1F && chart.viewPortHandler.scaleY == 1F
        ) return

        viewModel.verticalScrollAllowed.value = false

        chart.highlightShapes.clear()
        chart.scrollPlot(e, recognizer as ScrollEventRecognizer)
        chart.plotAffected()
        chart.invalidate()
        if (viewModel.panGraphCoordinates.floatValue == 0F) {
            viewModel.panGraphCoordinates.floatValue = e.y
        }
        // A stored value of zero means no start position is recorded yet. Vertical scrolling is
        // turned back on once the finger has moved more than 100 px from that first y.
        if (abs(viewModel.panGraphCoordinates.floatValue - e.y) > 100) {
            viewModel.verticalScrollAllowed.value = true
        }
    }
}
