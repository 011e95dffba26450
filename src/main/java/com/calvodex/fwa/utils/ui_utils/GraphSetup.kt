package com.calvodex.fwa.utils.ui_utils

import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import com.calvodex.fwa.R
import com.calvodex.fwa.utils.FWAUtil
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.Description
import com.zoho.charts.plot.components.XAxis
import com.zoho.charts.plot.components.YAxis
import com.zoho.charts.plot.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Draws one filled line per series of [yAxisList] over [xAxisValues] (times in milliseconds),
 * coloured by [colorsList] (colour ints) in order. A preview ([forPage] true) shows fewer labels and
 * takes no touch.
 */
fun ZChart.setupGraph(
    yAxisList: List<List<Double>>,
    xAxisValues: List<Double>,
    colorsList: List<Any>,
    yAxisLabels: List<String>,
    forPage: Boolean,
    displayMetrics: DisplayMetrics
) {
    setBackgroundColor(context.getColor(android.R.color.transparent))
    if (xAxisValues.isEmpty()) return
    val start = xAxisValues[0]
    val dataSets = ArrayList<DataSet>()
    yAxisList.forEachIndexed { i, series ->
        val entries = series.take(xAxisValues.size).mapIndexed { index, value -> Entry(xAxisValues[index] - start, value) }
        DataSet(entries, yAxisLabels.getOrElse(i) { "" }, ZChart.ChartType.LINE).apply {
            dataSetOption = LineRadarDataSetOption().apply {
                drawFilled = true
                areaFllAlpha = 50
            }
            (colorsList.getOrNull(i) as? Int)?.let { color = it }
            setDrawValues(false)
            setAxisDependency(YAxis.AxisDependency.LEFT)
            dataSets.add(this)
        }
    }
    setData(ChartData(dataSets), true)
    description = Description().also { it.text = "" }
    val textColor = ContextCompat.getColor(context, R.color.text_secondary)
    createYAxis(YAxis.AxisDependency.LEFT).also {
        it.axisIndex = 0
        it.scaleType = AxisBase.ScaleType.LINEAR
        it.textColor = textColor
        it.setLabelCount(if (forPage) 4 else 6, AxisBase.LabelCountType.AUTO)
    }
    val span = (xAxisValues.maxOrNull() ?: start) - start
    val format = SimpleDateFormat(if (span > 86_400_000.0) "dd MMM" else "HH:mm", Locale.getDefault()).apply {
        timeZone = FWAUtil.timeZone.takeIf { it.isNotEmpty() }?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
    }
    xAxis.also {
        it.scaleType = AxisBase.ScaleType.LINEAR
        it.textColor = textColor
        it.position = XAxis.XAxisPosition.BOTTOM
        it.setDrawGridLines(false)
        it.setLabelCount(if (forPage) 3 else 4, AxisBase.LabelCountType.AUTO)
        it.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Double, axis: AxisBase?): String = format.format(Date((value + start).toLong()))
        }
    }
    setTouchEnabled(!forPage)
    invalidate()
}
