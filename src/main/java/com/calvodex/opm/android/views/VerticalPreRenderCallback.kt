/*
 * Pre-render hook that, once shapes are prepared, disables tick-label shapes with an x below 109
 * on the first axis object bound to the chart's x-axis. The pre-draw and post-draw hooks do
 * nothing.
 */
package com.calvodex.opm.android.views

import android.graphics.Canvas
import android.graphics.Paint
import com.zoho.charts.plot.charts.SingleChart
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.shape.AxisObject
import com.zoho.charts.shape.IPlotObject
import com.zoho.charts.shape.TextShape
import java.util.HashMap

class VerticalPreRenderCallback : SingleChart.PreRenderCallBack {
    override fun onPreDraw(p0: ZChart?, p1: Canvas?, p2: Paint?) {
    }

    override fun onShapesPrepared(
            chart: ZChart?,
            shapes: HashMap<ZChart.ChartType?, IPlotObject?>?
    ) {
        chart?.run {
            // Hide x-axis tick labels positioned left of x = 109 on the first x-axis object
            for (axisObject: AxisObject? in axisObjectGroup.axesList) {
                // The identity check finds the axis object built from this chart's xAxis instance.
                if (axisObject?.data === xAxis) {
                    axisObject?.tickLabelShapes?.forEach {
                        (it as TextShape).run {
                            // Inside x.apply the receiver is the Float, so isEnabled resolves to
                            // the enclosing TextShape.
                            x.apply {
                                if (this < 109)
                                    isEnabled = false
                            }
                        }

                    }
                    // Stops at the first match, so other axis objects keep their labels.
                    break
                }
            }

        }
    }

    override fun onPostDraw(p0: ZChart?, p1: Canvas?, p2: Paint?) {
    }
}
