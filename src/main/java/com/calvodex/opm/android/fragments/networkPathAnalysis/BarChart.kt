/*
 * Builds a bar chart of latency or packet-loss entries from NetworkViewModel, keeping only entries
 * whose health label ("Clear", "Attention", "Trouble", "Critical") is switched on in the legend
 * list, and drawing five zero-height placeholder bars when none remain. A mutable placeholder flag
 * set during the build decides the y-axis maximum and whether x labels are reformatted as times,
 * and the same holder is handed to the tap handler. The pre-render callback and the pan, pinch,
 * tap and double-tap handlers all receive the same view model, so they share its state.
 * resetZoomStacked animates the viewport translation back to zero at scale 1.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.applock.AppLockUtil
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.XAxis
import com.zoho.charts.plot.container.ComposeContainer
import com.zoho.charts.plot.formatter.ValueFormatter
import com.zoho.charts.plot.plotdata.BarPlotOptions
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import module.login.ui.utilities.LoginHelper

/**
 * Initialises the container, fills its chart with filtered data, styles bars and axes, attaches
 * gesture handlers and returns the chart. legend must hold at least four flags, read in the order
 * Clear, Attention, Trouble, Critical; entries with any other label are always dropped.
 */
fun latencyPacketLossBarChart(
    composeContainer: ComposeContainer,
    isLatencyChart: Boolean,
    viewModel: NetworkViewModel,
    zChartList: List<ZChart>,
    context: Context,
    legend: SnapshotStateList<Boolean>,
    requireActivity: FragmentActivity,
    moID: String,
    probeID: String?
): ZChart {

    val displayMetrics = context.resources.displayMetrics
    composeContainer.init()
    val latencyPacketLossBarChart = composeContainer.chart
    // Clearing the highlight shapes removes any highlights already on this chart before it is
    // rebuilt.
    latencyPacketLossBarChart.highlightShapes.clear()
    // Colours follow the same health order as the legend indexes 0 to 3 and go to the pre-render
    // callback together with the chart type.
    val colorList = listOf(Color(0xFF40BC7B), Color(0xFFE7E05D), Color(0xFFFBAF55), Color(0xFFFC5C58))
    latencyPacketLossBarChart.preRenderCallBack = VerticalPreRenderCallback(viewModel, colorList,isLatencyChart)

    val entries: List<Entry>
    val dataEntries = ArrayList<Entry>()
    // Both branches apply the same label filter and differ only in the source list; e.g. labels
    // [Clear, Critical, Trouble] with legend [true, false, false, true] keep the Clear and
    // Critical entries.
    if (isLatencyChart) {
        entries = viewModel.latencyEntries
        entries.forEach { entry ->
            when (entry.label) {
                "Clear" -> if (legend[0]) {
                    dataEntries.add(entry)
                }
                "Attention" -> if (legend[1]) {
                    dataEntries.add(entry)
                }
                "Trouble" -> if (legend[2]) {
                    dataEntries.add(entry)
                }
                "Critical" -> if (legend[3]) {
                    dataEntries.add(entry)
                }
            }
        }
    } else {
        entries = viewModel.packetLossEntries
        entries.forEach { entry ->
            when (entry.label) {
                "Clear" -> if (legend[0]) {
                    dataEntries.add(entry)
                }
                "Attention" -> if (legend[1]) {
                    dataEntries.add(entry)
                }
                "Trouble" -> if (legend[2]) {
                    dataEntries.add(entry)
                }
                "Critical" -> if (legend[3]) {
                    dataEntries.add(entry)
                }
            }
        }
    }
    // Starts from the view model's dummy flag for this chart type and is then overwritten below by
    // whether any entry passed the filter.
    val isDummy = mutableStateOf(if (isLatencyChart) viewModel.latencyDummyGraph.value else viewModel.packetLossDummyGraph.value)
    val dataSet = if (dataEntries.isNotEmpty()) {
        isDummy.value = false
        if (isLatencyChart) {
            // With real data the stored y maximum for this chart type is zeroed; the stored value
            // is only applied to the axis in the placeholder case.
            viewModel.yMaximumValueLatency = 0.0
        } else
            viewModel.yMaximumValuePacketLoss = 0.0
        DataSet(dataEntries, if (isLatencyChart) "Latency" else "PacketLoss", ZChart.ChartType.BAR)
    } else {
        // No entry passes the legend filter: draw placeholder bars
        isDummy.value = true
        // Five entries labelled "0" with value 0.0 give the axis a layout without visible bars, in
        // an unnamed data set.
        val clearEntries = ArrayList<Entry>()
        for (i in 0..4) {
            clearEntries.add(Entry("0",0.0))
        }
        DataSet(clearEntries, "", ZChart.ChartType.BAR)
    }
    val chartData = ChartData(arrayOf(dataSet))
    latencyPacketLossBarChart.setData(chartData, true)
    if (latencyPacketLossBarChart != null) {
        // Minimum and maximum bar width are both 40 px, so every bar keeps that width, with 44 px
        // between bars and no stacking.
        val barPlotOptions = latencyPacketLossBarChart.plotOptions[ZChart.ChartType.BAR] as BarPlotOptions
        barPlotOptions.apply {
            isStack = false
            fitBars = true
            drawValueAboveBar = false
            barMaxWidPx = 40f
            barMinWidPx = 40f
            barSpacePx = 44f
        }
    }
    // Values are not drawn on the bars.
    chartData.drawValues = false
    latencyPacketLossBarChart.xAxis.apply {
        axisTitleOffset.top = 10f
        position = XAxis.XAxisPosition.BOTTOM
        // X labels sit below the plot, unrotated, with a granularity of 1 and a label count of 5
        // in AUTO mode.
        granularity = 1f
        isEnabled = true
        labelRotationAngle = 0f
        textColor = OPMDelegate.dINSTANCE.getColor(R.color.secondaryText)
        axisLineColor = OPMDelegate.dINSTANCE.getColor(R.color.axisLineColor)
        drawLabels = true
        textSize = 14f
    }.setLabelCount(5, AxisBase.LabelCountType.AUTO)
    val yAxis = latencyPacketLossBarChart.createYAxis().apply {
        val yMax = mAxisMaximum
        textSize = 14f
        textColor = OPMDelegate.dINSTANCE.getColor(R.color.secondaryText)
        axisLineColor = OPMDelegate.dINSTANCE.getColor(R.color.axisLineColor)
        // Only in placeholder mode is the y-axis top pinned to the stored maximum for this chart
        // type; real data leaves the axis range to the chart.
        if (isDummy.value)
            customAxisMaximum = if (isLatencyChart) viewModel.yMaximumValueLatency else viewModel.yMaximumValuePacketLoss
    }.setLabelCount(6, AxisBase.LabelCountType.AUTO)
    // The container's own tooltip and legend are off; filtering comes from the legend parameter
    // instead.
    composeContainer.tooltipView.enable = false
    composeContainer.legend.enable = false

    // Placeholder bars keep their "0" labels; only real data gets the time formatter.
    if (!isDummy.value)
        latencyPacketLossBarChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(label: String, axis: AxisBase?): String {
                // Labels are parsed as "dd MMM yyyy hh:mm:ss a z" in the zone stored under
                // "timezone" through LoginHelper, or in the device default zone when nothing is
                // stored.
                val sourceDateFormat = SimpleDateFormat("dd MMM yyyy hh:mm:ss a z", Locale.getDefault())
                val readEncryptedValue = LoginHelper.readEncryptedValue(AppLockUtil.context, "timezone", null)
                if (readEncryptedValue == null)
                    sourceDateFormat.timeZone = TimeZone.getDefault()
                else
                    sourceDateFormat.timeZone = TimeZone.getTimeZone(readEncryptedValue)
                val date = sourceDateFormat.parse(label)

                // Hour and minute are padded to two digits, so 9 h 5 min gives "09:05"; a null
                // date leaves both parts empty and the label becomes ":".
                val hour = if (date != null) {
                    if (date.hours < 10) {
                        "0${date.hours}"
                    } else {
                        "${date.hours}"
                    }
                } else {
                    ""
                }
                val min = if (date != null) {
                    if (date.minutes < 10) {
                        "0${date.minutes}"
                    } else {
                        "${date.minutes}"
                    }
                } else {
                    ""
                }
                val axisLabel = "$hour:$min"
                return if (axisLabel.length > 14) "${axisLabel.take(12)}..." else axisLabel
            }
        }
    // Vertical scaling is off.
    latencyPacketLossBarChart.isScaleYEnabled = false
    latencyPacketLossBarChart.scrollEventListener.handler = SimplePanHandler(viewModel)
    latencyPacketLossBarChart.pinchEventListener.handler = LineGraphPinchTapHandler(viewModel)
    // isDummy goes in as the state holder rather than its value, so the handler gets the flag as
    // set above.
    latencyPacketLossBarChart.tapEventListener.handler = SingleTapHandler(
        viewModel,
        displayMetrics,
        zChartList,
        isLatencyChart,
        isDummy,
        requireActivity,
        moID,
        probeID
    )
    latencyPacketLossBarChart.doubleTapEventListener.handler = DoubleTapHandler(viewModel)
    // Layout is updated and the chart redrawn only after all data, axes and handlers are in place.
    composeContainer.updateContainerLayout()
    latencyPacketLossBarChart.invalidate()

    return latencyPacketLossBarChart
}

/**
 * Animates for 100 ms from the current translation to zero on both axes, redrawing on every frame
 * and blocking touch while it runs. An optional caller listener receives the same frames.
 */
fun ZChart.resetZoomStacked(
    zoomToCenterAnimUpdateListener: ValueAnimator.AnimatorUpdateListener?,
    viewModel: NetworkViewModel
) {
    val viewPortHandler = viewPortHandler
    // The scale holder runs from 1 to 1, so each frame applies scale 1 and only translation
    // changes; e.g. a transX of -300 reaches 0 at the end.
    val scaleXAnimVal: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scale", 1f, 1f)
    val transYAnimVal: PropertyValuesHolder =
        PropertyValuesHolder.ofFloat("y", viewPortHandler.transY, 0f)
    val transXAnimVal: PropertyValuesHolder =
        PropertyValuesHolder.ofFloat("x", viewPortHandler.transX, 0f)
    val resetValueAnimator =
        ValueAnimator.ofPropertyValuesHolder(scaleXAnimVal, transXAnimVal, transYAnimVal)
    // One animated "scale" value is used for both the x and y scale.
    resetValueAnimator.addUpdateListener { valueAnimator ->
        val scaleX = valueAnimator.getAnimatedValue("scale") as Float
        val scaleY = valueAnimator.getAnimatedValue("scale") as Float
        val transX = valueAnimator.getAnimatedValue("x") as Float
        val transY = valueAnimator.getAnimatedValue("y") as Float
        viewPortHandler.setZoomAndTranslate(
            scaleX,
            scaleY,
            transX,
            transY
        )
    }

    if (zoomToCenterAnimUpdateListener != null) {
        // Listeners run in the order they were added, so the caller's listener sees each frame
        // after the viewport has been updated.
        resetValueAnimator.addUpdateListener(zoomToCenterAnimUpdateListener)
    }

    // Added last so the redraw follows every state change of a frame.
    resetValueAnimator.addUpdateListener { invalidate() }

    // Touch is disabled at start so gestures are ignored during the reset, then re-enabled at the
    // end before notifyDataSetChanged(false) is called.
    resetValueAnimator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            isTouchEnabled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            isTouchEnabled = true
            notifyDataSetChanged(false)
        }

    })
    resetValueAnimator.duration = 100
    resetValueAnimator.start()
    // This is set right after start(), before the animation has finished.
    viewModel.verticalScrollAllowed.value = true
}
