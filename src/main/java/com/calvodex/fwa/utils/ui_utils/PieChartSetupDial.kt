/*
 * Turns a chart container into a percentage dial: a donut pie with one coloured slice for the
 * value, a grey slice for the rest, and the rounded percentage written in the centre. Touch,
 * legend and description are turned off. Values over 100 are capped before the slices are built,
 * and init() runs before the chart, plot options and legend are configured.
 */
package com.calvodex.fwa.utils.ui_utils

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.calvodex.fwa.R
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.Description
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.helper.PieHelper
import com.zoho.charts.plot.plotdata.PiePlotOptions
import java.text.DecimalFormat
import java.util.ArrayList

private val decimalFormat = DecimalFormat("#")
/**
 * color is a colour resource id, resolved through the context like the other colours here.
 */
fun ChartContainer.setupDial(value:Double, color:Int){
    setBackgroundColor(context.getColor(R.color.tint_surface))
    init()
    val pieChart = chart
    var percentage = value
    // For example, 120 becomes 100, giving a full coloured ring and a zero grey slice.
    if(percentage>100) percentage = 100.0
    val colors: MutableList<Int> = ArrayList()
    val entries = ArrayList<Entry>()
    colors.add(ContextCompat.getColor(context, color))
    // The value slice comes first and the remainder second, with colours matched by position; 35
    // gives slices of 35 and 65.
    entries.add(Entry("0", percentage.toDouble()))
    colors.add(ContextCompat.getColor(context, R.color.tint_grey))
    entries.add(Entry("1", (100-percentage).toDouble()))
    val dataSet = DataSet(entries as List<Entry>, "", ZChart.ChartType.PIE)
    val data = ChartData(dataSet)
    data.setDrawValues(false)
    dataSet.setColors(colors)
    pieChart.setData(data, true)
    val chartPlotOptions = pieChart.plotOptions[ZChart.ChartType.PIE] as PiePlotOptions
    chartPlotOptions.mDrawHole = true
    // The hole covers 77% of the radius, leaving a thin ring for the dial.
    chartPlotOptions.mHoleRadiusPercent = 0.77f
    chartPlotOptions.isOuterRingEnabled = false
    chartPlotOptions.isInnerRingEnabled = false
    chartPlotOptions.mRotationAngle = -90f
    chartPlotOptions.apply {
        centerCircleColor = ContextCompat.getColor(context, R.color.tint_surface )
        ringColor = ContextCompat.getColor(context, android.R.color.transparent)
        centerTextFont = ResourcesCompat.getFont(context, R.font.roboto_medium)
        centerTextSizeInDp = 16
        // The "#" format drops the fraction by rounding, so 42.6 shows as "43 %".
        centerText = decimalFormat.format(percentage)+" %"
        centerTextColor = ContextCompat.getColor(context, R.color.text_primary)
    }
    chartPlotOptions.drawEntryLabel = false
    pieChart.isTouchEnabled = false
    chartPlotOptions.isDrawCenterText = true
    legend.isEnable = false
    val description = Description()
    description.setText("")
    pieChart.description = description
    // A zero value skips the opening animation, leaving a static grey ring.
    if(percentage == 0.0) return
    PieHelper.performInitialAnimation(pieChart,null, 300)
}
