/*
 * Colours a bar chart's bars by the status label of each entry. It also stores the y-axis maximum
 * in the view model, in the latency field or the packet-loss field depending on isLatencyChart.
 * All the work happens in onShapesPrepared. The two draw hooks are empty.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.SingleChart
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.YAxis
import com.zoho.charts.shape.BarPlotObject
import com.zoho.charts.shape.BarShape
import com.zoho.charts.shape.IPlotObject
import com.zoho.charts.shape.IShape
import java.util.HashMap

/**
 * legendColors is read at indexes 0 to 3, in the order Clear, Attention, Trouble, Critical. It
 * needs at least four entries for any of those labels to be coloured.
 */
class VerticalPreRenderCallback(val viewModel: NetworkViewModel, val legendColors: List<Color>, val isLatencyChart: Boolean) : SingleChart.PreRenderCallBack {
    override fun onPreDraw(p0: ZChart?, p1: Canvas?, p2: Paint?) {}

    override fun onShapesPrepared(chart: ZChart?, p1: HashMap<ZChart.ChartType, IPlotObject>?) {
        chart?.run {
            // Every axis whose data is a YAxis overwrites the stored maximum, so if there are
            // several y-axes the last one in axesList wins.
            axisObjectGroup.axesList.forEach { axis ->
                if (axis.data is YAxis) {
                    if (isLatencyChart) {
                        viewModel.yMaximumValueLatency = (axis.data as YAxis).axisMaximum
                    } else {
                        viewModel.yMaximumValuePacketLoss = (axis.data as YAxis).axisMaximum
                    }
                }
                // This sits inside the axis loop, so the bars are recoloured once per axis, with
                // the same colours each pass.
                val barPlotObject: BarPlotObject = plotObjects.get(ZChart.ChartType.BAR) as BarPlotObject
                barPlotObject.barSeries.shapeList.forEach { barShape: IShape ->
                    (barShape as BarShape).setColor(
                        run {
                            // Example: an entry labelled "Trouble" gets legendColors[2]. Any other
                            // label, including a null one, falls to else and the bar is drawn
                            // transparent.
                            when ((barShape.data as Entry).label) {
                                "Clear" -> {
                                    legendColors[0].toArgb()
                                }

                                "Attention" -> {
                                    legendColors[1].toArgb()
                                }

                                "Trouble" -> {
                                    legendColors[2].toArgb()
                                }

                                "Critical" -> {
                                    legendColors[3].toArgb()
                                }

                                else -> {
                                    Color.Transparent.toArgb()
                                }
                            }
                        }

                    )
                }
            }
        }
    }

    override fun onPostDraw(p0: ZChart?, p1: Canvas?, p2: Paint?) {}
}
