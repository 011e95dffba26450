/*
 * Hooks into chart rendering after the chart has built its shapes and before they are drawn. At
 * that point it moves the x-axis tick labels, and both draw hooks are left empty.
 */
package com.calvodex.opm.android.utils

import android.graphics.Canvas
import android.graphics.Paint
import com.zoho.charts.plot.charts.SingleChart
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.shape.IPlotObject
import com.zoho.charts.shape.TextShape
import java.util.HashMap

class MyPreRenderCallback : SingleChart.PreRenderCallBack {
    override fun onPreDraw(chart: ZChart?, canvas: Canvas?, paint: Paint?) {}

    override fun onShapesPrepared(chart: ZChart?, shapes: HashMap<ZChart.ChartType, IPlotObject>?) {
        chart?.apply {
            // Shift the x-axis tick labels right by half their width
            for (data in axisObjectGroup.axesList) {
                // Matches the x axis by identity and stops there, so only the first matching axis
                // is adjusted.
                if (data.data === xAxis) {
                    data.tickLabelShapes?.forEach { shape ->
                        (shape as TextShape).run {
                            // For example, a label at x 100 with width 40 moves to x 120.
                            x += (textWidth / 2)
                        }
                    }
                    break
                }
            }
        }
    }

    override fun onPostDraw(chart: ZChart?, canvas: Canvas?, paint: Paint?) {
    }
}
