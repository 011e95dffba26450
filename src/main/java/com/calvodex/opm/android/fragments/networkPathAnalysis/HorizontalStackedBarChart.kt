/*
 * Sets up the availability chart inside a ComposeContainer as a rotated, stacked bar chart and
 * returns its ZChart. Data sets are colored by status label. The x axis is hidden and spans one
 * slot around 0, and an inverted right y axis is capped at 24. Tap, double-tap, pinch and pan
 * handlers all share the view model. Unless the user has dismissed it before, a zoom-hint marker
 * is added first.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.graphics.Color

import androidx.compose.ui.graphics.toArgb

import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.YAxis
import com.zoho.charts.plot.container.ComposeContainer
import com.zoho.charts.plot.plotdata.BarPlotOptions
import com.zoho.charts.shape.MarkerShape

fun horizontalStackedBarChart(
    availabilityChart: ComposeContainer,
    viewModel: NetworkViewModel,
    context: Context,
    zChartList: List<ZChart>,
    expanded: Boolean
): ZChart {

    // init must run before getChart so that a chart exists to configure.
    availabilityChart.init()
    val barChart = availabilityChart.getChart()

    val resources = context.resources

    val sharedPref = OPMDelegate.dINSTANCE.getSharedPreferences("ZoomIndicator", Context.MODE_PRIVATE)
    // HorizontalBarChartTapHandler sets this flag when the close icon is tapped; the default false
    // shows the hint on first use.
    val isZoomIndicatorClosed = sharedPref.getBoolean("isZoomIndicatorClosed", false)
    if(!isZoomIndicatorClosed){
        val zoomIndicator = "Zoom chart to view more data"
        val markerShape = MarkerShape()
        markerShape.type = MarkerShape.MarkerType.CUSTOM
        // Zoom mode with x 0 and an empty label makes the renderer center the box, draw the close
        // icon and leave the stripe transparent.
        markerShape.customMarkerRenderer =
            CustomMarkerRendererHorizontalBarChart(
                zoomIndicator,
                resources,
                barChart,
                0F,
                "",
                true,
                barChart,
                viewModel
            )
        markerShape.color = Color.WHITE
        markerShape.style = android.graphics.Paint.Style.STROKE
        barChart.highlightShapes.add(markerShape)
        barChart.invalidate()
    }

    // The extra top offset leaves space above the content rect, where the renderer draws its
    // boxes.
    barChart.extraTopOffset = if (expanded) 90f else 70f

    barChart.viewPortHandler.setMaximumScaleY(10f)
    val bupColor = OPMDelegate.dINSTANCE.getColor(R.color.backgroundDataColor)
    // Colors are set in place on the view model's data sets before ChartData wraps them; labels
    // outside these five keep their existing color.
    viewModel.availabilityDataSet.value.forEach {
        when (it.label) {
            "Dummy" -> it.color = bupColor
            "Down" -> it.color = androidx.compose.ui.graphics.Color(0xFFFC5C58).toArgb()
            "Up" -> it.color = androidx.compose.ui.graphics.Color(0xFF40BC7B).toArgb()
            "On Hold" -> it.color = androidx.compose.ui.graphics.Color(0xFFFBAF55).toArgb()
            "Not Monitored" -> it.color = androidx.compose.ui.graphics.Color(0xFF45C2F4).toArgb()
        }
    }
    val data = ChartData(viewModel.availabilityDataSet.value)
    data.setDrawValues(false)
    val xaxis = barChart.xAxis
    // The x range from -0.5 to 0.5 gives the category at 0 half a unit on each side.
    xaxis.setCustomAxisMinimum(-0.5)
    xaxis.setCustomAxisMaximum(0.5)

    // hide xaxis
    xaxis.enabled = false
    xaxis.visible = false
    xaxis.minPxPadVal = 1f
    xaxis.maxPxPadVal = 1f

    // With rotated set below, this value axis is the one running along the bars; it is inverted
    // and capped at 24.
    val yaxis = barChart.createYAxis(YAxis.AxisDependency.RIGHT)

    yaxis.scaleType = AxisBase.ScaleType.LINEAR
    yaxis.setLabelCount(8, AxisBase.LabelCountType.AUTO)
    yaxis.customAxisMaximum = 24.0
    yaxis.labelRotationAngle = 0f
    yaxis.maxTickWidth = 100f
    yaxis.truncateTick = true
    yaxis.maximumDecimalInterval = 0.0
    yaxis.inverted = true
    yaxis.labelOffset.set(0f, 10f, 0f, 0f)
    yaxis.axisLineColor = OPMDelegate.dINSTANCE.getColor(R.color.toolsIconBackground)
    yaxis.gridColor = OPMDelegate.dINSTANCE.getColor(R.color.toolsIconBackground)
    yaxis.textColor = OPMDelegate.dINSTANCE.getColor(R.color.secondaryText)
    yaxis.textSize = 14f

    availabilityChart.legend.enable = false
    availabilityChart.tooltipView.enable = false

    // Data must be set before the BAR plot options are read below.
    barChart.setData(data, true)

    barChart?.let {
        val series = it.plotOptions[ZChart.ChartType.BAR] as BarPlotOptions
        // Equal minimum and maximum widths fix the bar thickness at 40 px.
        series.barMinWidPx = 40f
        series.barMaxWidPx = 40f
        series.drawValueAboveBar = false
        series.isStack = true
    }

    barChart.rotated = true

    // The tap handler receives zChartList so it can clear highlights on the sibling charts as
    // well.
    barChart.tapEventListener.handler = HorizontalBarChartTapHandler(resources, zChartList,viewModel)

    barChart.doubleTapEventListener.handler =
        DoubleTapHandler(viewModel)
    barChart.pinchEventListener.handler =
        TimelinePinchTapHandler(viewModel)
    barChart.scrollEventListener.handler = SimplePanHandler(viewModel)
    // The container layout is refreshed after all configuration so the changes take effect.
    availabilityChart.updateContainerLayout()
    return barChart
}
