/*
 * Provides Android view and chart helpers for a line-graph screen: a child swap for LinearLayout,
 * a legend builder whose entries toggle series visibility, a single call that configures a ZChart
 * line chart, a crosshair highlight builder and an animated zoom reset. setupGraph and setUpLegend
 * both index series by position, so series i in yAxisList is drawn with colors[i]. Legend entry i
 * reports its visibility in slot i of the list passed to reloadCallback. setupGraph stores x
 * values as offsets from the first x value, and its axis formatter adds that offset back to print
 * times. getHighLightedShapes and resetZoom work on an already configured chart, reading its data,
 * transformers and viewport handler.
 */
package com.calvodex.opm.android.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager

import com.calvodex.opm.R
import com.calvodex.opm.databinding.CommonLegendViewBinding
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption
import com.zoho.charts.plot.charts.SingleChart
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.Description
import com.zoho.charts.plot.components.XAxis
import com.zoho.charts.plot.components.YAxis
import com.zoho.charts.plot.formatter.ValueFormatter
import com.zoho.charts.plot.utils.FSize
import com.zoho.charts.plot.utils.Utils
import com.zoho.charts.plot.utils.ViewPortHandler
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.MarkerShape
import com.zoho.charts.shape.SimplePathShape

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.min
import kotlin.math.roundToInt

import module.login.ui.utilities.LoginHelper

/**
 * Replaces the child at index with newView. With copyPreviousLayoutParams, the new view takes the
 * old child's layout params, so its size and weight stay the same. An index outside the current
 * children throws from get.
 */
fun LinearLayout.replaceViewAtIndexWithLayoutParams(
    index: Int,
    newView: View,
    copyPreviousLayoutParams: Boolean = true
) {
    // The params must be read before removeViewAt, because afterwards index points at the next
    // child or past the end.
    if (copyPreviousLayoutParams) {
        newView.layoutParams = get(index).layoutParams
    }
    // Removing and then adding at the same index keeps every other child in its original position.
    removeViewAt(index)
    addView(newView, index)
}

/**
 * Builds legend rows of one or two entries, each toggling its series' visibility unless isWidget is
 * true. colors must have at least titles.size entries.
 */
fun LinearLayout.setUpLegend(
    context: Context,
    titles: List<String>,
    colors: List<Int>,
    singleColumnMode: Boolean,
    isWidget: Boolean,
    fromTestMonitor: String,
    reloadCallback: (List<Boolean>) -> Unit
) {
    // chunkSize is both the number of entries per row and each row's weightSum, and every entry is
    // given weight 1.
    val chunkSize = if (singleColumnMode) 1 else 2
    removeAllViews()
    var columnIndex = 0
    val visibleFlags = ArrayList<Boolean>()
    // Keeps one flag per title, indexed like titles and colors. When fromTestMonitor is the string
    // "true", only the first series starts visible, so three titles give [true, false, false];
    // otherwise all start visible.
    for (index in titles.indices) {
        if (fromTestMonitor == "true") {
            if (index == 0) visibleFlags.add(true) else visibleFlags.add(false)
        } else {
            visibleFlags.add(true)
        }
    }
    // Widgets also get no click listeners on their entries below.
    if (isWidget) {
        isClickable = false
    }
    // chunked splits titles into rows, e.g. five titles in two-column mode give rows of 2, 2 and 1
    // entries.
    for (legendEntries in titles.chunked(chunkSize)) {
        val linearLayout = LinearLayout(context)
        linearLayout.weightSum = chunkSize.toFloat()
        var subColumnIndex = 0
        for (legend in legendEntries) {
            // Recovers the entry's position in titles from row and slot: in two-column mode, row 1
            // slot 1 gives 1*2+1 = 3; in single-column mode it is the row number. This position
            // indexes colors and visibleFlags.
            val rootColumnIndex = if (singleColumnMode) columnIndex else columnIndex * 2 + subColumnIndex
            val binding = CommonLegendViewBinding.inflate(LayoutInflater.from(context))
            binding.legendString.text = legend
            binding.legendString.setTextColor(
                if (fromTestMonitor == "true" && titles.size > 1) {
                    if (columnIndex == 0 && subColumnIndex == 0) ContextCompat.getColor(
                        context,
                        R.color.graph_text_color
                    ) else {
                        ContextCompat.getColor(
                            context,
                            R.color.color_unselected
                        )
                    }
                } else ContextCompat.getColor(context, R.color.graph_text_color)
            )
            // mutate() gives this entry its own drawable state, so setTint does not change other
            // drawables loaded from shape_circle.
            binding.legendColor.background = if (fromTestMonitor == "true" && titles.size > 1) {
                if (columnIndex == 0 && subColumnIndex == 0) ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle
                )!!
                    .mutate().also {
                        it.setTint(colors[rootColumnIndex])
                    }
                else ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_circle_hollow
                )
            } else ContextCompat.getDrawable(context, R.drawable.shape_circle)!!
                .mutate().also {
                    it.setTint(colors[rootColumnIndex])
                }
            // The position is kept as a string tag so the click listener can parse it back and
            // find this entry's root again by tag.
            binding.root.tag = rootColumnIndex.toString()
            binding.root.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
            linearLayout.addView(binding.root)
            // Each click flips the series between visible and hidden, restyles its circle and
            // text, and reports the whole flag list.
            if (!isWidget) binding.root.setOnClickListener {
                val rootTagCurrent = it.tag.toString().toInt()
                val visibilityCurrent = visibleFlags[rootTagCurrent]
                // Counts the series that are currently visible; it is not the list size.
                val visibilityFlagsSize = visibleFlags.count { flag -> flag }
                // The last visible series cannot be hidden
                if (visibilityFlagsSize <= 1 && visibilityCurrent) {
                } else {
                    // Searches this whole legend container by tag; tags are unique because every
                    // entry has a distinct position. The first child of the found root is the view
                    // whose background is swapped.
                    val rootView = findViewWithTag<View>(it.tag) as ViewGroup
                    val shapeView = rootView[0]
                    if (visibilityCurrent) {
                        shapeView.background = ContextCompat.getDrawable(context, R.drawable.shape_circle_hollow)
                        binding.legendString.setTextColor(ContextCompat.getColor(context, R.color.color_unselected))
                    } else {
                        // Showing a series again needs a fresh mutated circle tinted with its
                        // colour, because the hollow drawable set on hiding carries no tint.
                        shapeView.background = ContextCompat.getDrawable(context, R.drawable.shape_circle)!!.mutate()
                            .also { drawable -> drawable.setTint(colors[(rootTagCurrent)]) }
                        binding.legendString.setTextColor(ContextCompat.getColor(context, R.color.graph_text_color))
                    }
                    // reloadCallback receives visibleFlags itself, not a copy, so later clicks
                    // change the same list the callback was given.
                    visibleFlags[(rootTagCurrent)] = !visibilityCurrent
                    reloadCallback(visibleFlags)
                }
            }
            subColumnIndex++
        }
        addView(linearLayout)
        columnIndex++
    }
}

fun ViewPager.turnOffPreLoading() {
    offscreenPageLimit = 0
}

/**
 * Configures this chart as a filled line chart with one data set per inner list of yAxisList,
 * plotted against xAxisValues and coloured by colors. It also sets time-formatted x labels and
 * gesture handlers. Widget mode uses zero-size point markers, fewer axis labels and no touch.
 * xAxisValues must be non-empty, because its first element is read outside the try block.
 */
fun ZChart.setupGraph(
    yAxisList: List<List<Double>>,
    xAxisValues: List<Double>,
    colors: List<Int>,
    yLabels: List<String>,
    isWidget: Boolean,
    resources: DisplayMetrics
) {
    setBackgroundColor(context.getColor(android.R.color.transparent))
    // Every callback except checkEmptyData is empty, and checkEmptyData always returns false.
    this@setupGraph.chartActionListener = object : SingleChart.ChartActionListener {
        override fun onScrollEnd(p0: ZChart) {

        }

        override fun checkEmptyData(p0: ZChart) = false


        override fun onValueSelected(
            p0: ZChart,
            p1: MutableList<Entry>
        ) {

        }

        override fun onEntryAdded(
            p0: ZChart,
            p1: MutableList<Entry>,
            p2: MutableList<DataSet>,
            p3: Boolean
        ) {

        }

        override fun onEntryDeleted(
            p0: ZChart,
            p1: MutableList<Entry>,
            p2: MutableList<DataSet>,
            p3: Boolean
        ) {

        }

        override fun onLegendDataChange(
            p0: ZChart,
            p1: MutableList<com.zoho.charts.model.data.LegendEntry>
        ) {

        }
    }
    // Series colours with half of their original alpha
    val finalList = IntArray(colors.size)
    // finalList holds each colour at half its alpha, e.g. an opaque alpha of 255 gives 255*0.5 =
    // 127.5, rounded to 128.
    for (colorIndex in colors.indices) {
        finalList[colorIndex] = Color.argb(
            (Color.alpha(colors[colorIndex]) * 0.5f).roundToInt(),
            Color.red(colors[colorIndex]),
            Color.green(colors[colorIndex]),
            Color.blue(colors[colorIndex])
        )
    }
    val dataSetList = ArrayList<DataSet>()
    var index = 0
    // X values are stored as offsets from the first x value, e.g. [1000, 61000] becomes [0,
    // 60000].
    val xAxisStartFrom = xAxisValues[0]
    try {
        // Any exception in this loop is swallowed, such as a series longer than xAxisValues or
        // more series than colors. Setup then continues with the axes, and neither that series nor
        // any later one reaches setData.
        yAxisList.forEachIndexed { dataSetIndex, it ->
            val entries = arrayListOf<Entry>()
            // index restarts at 0 for every series, so the n-th value of each series is paired
            // with xAxisValues[n], and all series share the same x positions.
            it.forEach { value ->
                entries.add(
                    Entry(
                        (xAxisValues[index] - xAxisStartFrom), value
                    )
                )
                index++
            }

            val dataset = DataSet(entries, "yaxis", ZChart.ChartType.LINE)
            dataSetList.add(dataset)
            val lineRadarDataSetOption = LineRadarDataSetOption()
            val shapeProperties = lineRadarDataSetOption.shapeProperties
            dataset.dataSetOption = lineRadarDataSetOption
            dataset.color = finalList[dataSetIndex]
            dataset.isHighlightEnabled = true

            val dataSets: ArrayList<DataSet> = java.util.ArrayList()
            dataSets.add(dataset)

            // setData runs on every pass with the list built so far, so the chart ends up holding
            // every series added before the loop ended or threw.
            this@setupGraph.setData(ChartData(dataSetList), true)
            if (dataSetIndex < colors.size) {
                lineRadarDataSetOption.drawFilled = true
                dataset.color = colors[dataSetIndex]
                dataset.setDrawValues(true)
                lineRadarDataSetOption.areaFllAlpha = 50

                // Markers are 1.5 dp circles in the full chart but 0 dp in widgets.
                // getHighLightedShapes later adds 2 dp to this size.
                val shapeSize = Utils.convertDpToPixel(1.5f)
                val shapeSizeForWidget = Utils.convertDpToPixel(0f)
                shapeProperties.type = MarkerShape.MarkerType.CIRCLE
                shapeProperties.size = FSize(shapeSize, shapeSize)
                shapeProperties.strokeColor = colors[dataSetIndex]
                if (!isWidget) {
                    shapeProperties.size = FSize(shapeSize, shapeSize)
                } else {
                    shapeProperties.size = FSize(shapeSizeForWidget, shapeSizeForWidget)
                }
                dataset.setDrawValues(false)
                dataset.setAxisDependency(YAxis.AxisDependency.LEFT)
            }
            index = 0
        }
    } catch (_: Exception) {

    }

    this@setupGraph.description = Description().also {
        it.text = ""
    }

    // The left Y axis is created with index 0, matching every data set's LEFT dependency and the
    // getYAxis(0) calls below.
    createYAxis(YAxis.AxisDependency.LEFT).also {
        it.axisIndex = 0
        it.labelRotationAngle = 0f
        it.scaleType = AxisBase.ScaleType.LINEAR
        it.textSize = 14f
        it.textColor = ContextCompat.getColor(context, R.color.text_secondary)
    }

    this@setupGraph.xAxis.also {
        it.textSize = 14f
        it.scaleType = AxisBase.ScaleType.LINEAR
        it.textColor = ContextCompat.getColor(context, R.color.text_secondary)
        it.labelRotationAngle = 0f
        it.setDrawAxisLine(true)
        it.setDrawLabels(true)
        it.position = XAxis.XAxisPosition.BOTTOM
        it.setDrawGridLines(false)
        it.isEnabled = true
        it.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Double, axis: AxisBase?): String {
                return try {
                    // value is an offset from the first x point; adding xAxisStartFrom back gives
                    // the epoch milliseconds that Timestamp takes.
                    val miniseconds = value + xAxisStartFrom
                    val timestamp = Timestamp(miniseconds.toLong())
                    val date: Date = timestamp
                    if (isWidget) {
                        // Widget labels choose their pattern from the whole x range. A range of
                        // 172800000 ms (two days) gives "dd MMM", while 3600000 ms gives "HH:mm".
                        // Outside widgets, labels always use "HH:mm".
                        val minValue = xAxisValues.minOrNull()
                        val maxValue = xAxisValues.maxOrNull()
                        // Ranges longer than 24 hours are labelled by day
                        val sdf = if (maxValue != null && minValue != null) {
                            if ((maxValue - minValue > 86400000.0)) {
                                SimpleDateFormat("dd MMM", Locale.getDefault())
                            } else {
                                SimpleDateFormat("HH:mm", Locale.getDefault())
                            }
                        } else {
                            SimpleDateFormat("dd MMM", Locale.getDefault())
                        }
                        // The zone comes from the stored "timezone" value when one exists,
                        // otherwise from the device default. Any exception while formatting yields
                        // an empty label.
                        sdf.timeZone =
                            LoginHelper.readEncryptedValue(context, "timezone", null)
                                ?.let { TimeZone.getTimeZone(it) }
                                ?: TimeZone.getDefault()
                        sdf.format(date)
                    } else {
                        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                        sdf.timeZone =
                            LoginHelper.readEncryptedValue(context, "timezone", null)
                                ?.let { TimeZone.getTimeZone(it) }
                                ?: TimeZone.getDefault()
                        sdf.format(date)
                    }
                } catch (e: Exception) {
                    ""
                }
            }
        }
    }
    // Each side gets the same extra offset of 12, and the minimum offset is zero.
    this@setupGraph.xAxis.setAvoidFirstLastClipping(false)
    this@setupGraph.setExtraTopOffset(12f)
    this@setupGraph.setExtraBottomOffset(12f)
    this@setupGraph.setExtraLeftOffset(12f)
    this@setupGraph.setExtraRightOffset(12f)
    this@setupGraph.minOffset = 0f

    // Widgets request 4 labels on each axis and turn touch off. The full chart requests 6 Y labels
    // and 3 X labels.
    if (isWidget) {
        this@setupGraph.getYAxis(0).also {
            it.setLabelCount(4, AxisBase.LabelCountType.AUTO)
            it.spaceTop = 0f
        }
        this@setupGraph.getXAxis().also {
            it.setLabelCount(4, AxisBase.LabelCountType.AUTO)
        }
        this@setupGraph.setTouchEnabled(false)
    } else {
        this@setupGraph.getYAxis(0).also {
            it.setLabelCount(6, AxisBase.LabelCountType.AUTO)
            it.spaceTop = 0f
        }
        this@setupGraph.getXAxis().also {
            it.setLabelCount(3, AxisBase.LabelCountType.AUTO)
        }
    }
    // The tap and pan handlers receive the raw x values, labels, series and display metrics, and
    // the tap handler also gets this chart. The pinch and double-tap handlers take no arguments.
    this@setupGraph.pinchEventListener.handler = LineGraphPinchTapHandler()
    this@setupGraph.tapEventListener.handler = LineTapHandler(xAxisValues, yLabels, yAxisList, this, resources)
    this@setupGraph.scrollEventListener.handler =
        LineGraphPanHandler(xAxisValues, yLabels, yAxisList, resources)
    this@setupGraph.doubleTapEventListener.handler = DoubleTapHandler()
    this@setupGraph.invalidate()
}

/**
 * Builds the highlight for the selected entries: a grey vertical line through the first entry, a
 * grey horizontal line as its sub-shape, and a filled marker for each entry in a visible data set.
 * entries must be non-empty. If the chart has no finalYDataValues, an empty path shape is
 * returned.
 */
fun getHighLightedShapes(
    entries: List<Entry>,
    chartBase: ZChart
): IShape {

    val dataSet = chartBase.data.getDataSetForEntry(entries[0])
    val result: SimplePathShape = SimplePathShape()
    val highlightedWindow = SimplePathShape()
    val yDataValues = chartBase.finalYDataValues ?: return result
    // The crosshair uses the first entry's own x and y, converted to pixels by the X transformer
    // and by the Y transformer of its data set's axis.
    val pos = floatArrayOf(
        chartBase.xTransformer.getPixelForValue(entries[0].x.toDouble()),
        chartBase.getYTransformer(dataSet.axisIndex)
            .getPixelForValue(entries[0].y.toDouble())
    )

    // Crosshair lines through the first highlighted entry
    val verticalLinePath = Path()
    val horizontalLinePath = Path()
    // The vertical line spans the content area from top to bottom, and the horizontal line from
    // left to right, both through pos.
    verticalLinePath.moveTo(pos[0], chartBase.viewPortHandler.contentTop())
    verticalLinePath.lineTo(pos[0], chartBase.viewPortHandler.contentBottom())
    horizontalLinePath.moveTo(chartBase.viewPortHandler.contentLeft(), pos[1])
    horizontalLinePath.lineTo(chartBase.viewPortHandler.contentRight(), pos[1])
    // The returned shape carries the vertical line; the horizontal line and the markers are
    // attached to it as sub-shapes at the end. Both lines are stroked 3 wide in grey (105, 105,
    // 105).
    result.setPath(verticalLinePath)
    result.setLabel("highlight")
    result.setStrokeColor(
        Color.RED.let { color ->
            Color.rgb(105, 105, 105)
        }
    )
    result.setStyle(Paint.Style.STROKE)
    result.setStrokeWidth(3f)

    highlightedWindow.setPath(horizontalLinePath)
    highlightedWindow.setLabel("highlight")
    highlightedWindow.setStrokeColor(
        Color.RED.let { color ->
            Color.rgb(105, 105, 105)
        }
    )
    highlightedWindow.setStyle(Paint.Style.STROKE)
    highlightedWindow.setStrokeWidth(3f)
    val shapeMap: MutableList<IShape> = ArrayList<IShape>(entries.size)
    for (entry1 in entries) {
        val set1 = chartBase.data.getDataSetForEntry(entry1)
        val entryIndex = set1.getEntryIndex(entry1)
        val dataSetIndex = chartBase.data.getIndexOfDataSet(set1)
        val yAxisIndex = set1.axisIndex
        val set1Option = set1.dataSetOption
        val option = set1Option as LineRadarDataSetOption
        // Entries of hidden data sets, or of sets whose option has no shape properties, get no
        // marker. The cast above expects each data set to use a LineRadarDataSetOption, as
        // setupGraph assigns.
        if (!set1.isVisible || option.shapeProperties == null) continue
        val defaultShapeSize = Utils.convertDpToPixel(2f)
        // The marker size adds 2 dp to the smaller side of the set's configured marker. A 1.5 dp
        // marker from setupGraph becomes 3.5 dp, and a 0 dp widget marker becomes 2 dp.
        val shapeSize = min(
            option.shapeProperties.size.width,
            option.shapeProperties.size.height
        ) + defaultShapeSize
        // The position comes from the chart's final Y data, indexed by axis, data set index and
        // entry index. Element [0] goes through the X transformer and [1] through the Y
        // transformer, and a missing slot throws at !!.
        val pos1 = floatArrayOf(
            chartBase.xTransformer.getPixelForValue(yDataValues[yAxisIndex]!![dataSetIndex]!![entryIndex]!![0]),
            chartBase.getYTransformer(set1.axisIndex)
                .getPixelForValue(yDataValues[yAxisIndex]!![dataSetIndex]!![entryIndex]!![1])
        )
        var shape: MarkerShape
        // On a rotated chart the two pixel coordinates are swapped before the marker is placed.
        if (chartBase.isRotated) {
            shape = MarkerShape()
            shape.setX(pos1[1])
            shape.setY(pos1[0])
        } else {
            shape = MarkerShape()
            shape.setX(pos1[0])
            shape.setY(pos1[1])
        }
        shape.setBoundSize(FSize.getInstance(shapeSize, shapeSize))
        shape.setType(option.shapeProperties.type)
        shape.setStyle(Paint.Style.FILL)
        shape.setColor(set1.color)
        shapeMap.add(shape)
    }
    result.addSubShape(highlightedWindow)
    result.addAllSubShape(shapeMap)
    return result
}

/**
 * Animates the chart over 100 ms from its current zoom and pan back to zero translation and the
 * viewport's minimum X scale. The same animated scale is applied to both X and Y.
 */
fun resetZoom(
    chart: ZChart,
    zoomToCenterAnimUpdateListener: ValueAnimator.AnimatorUpdateListener?
) {
    val viewPortHandler: ViewPortHandler = chart.viewPortHandler
    // The names "x", "y" and "scale" are only keys, read back with getAnimatedValue in the
    // listener below; they are not view properties.
    val holderTransX = PropertyValuesHolder.ofFloat("x", viewPortHandler.transX, 0f)
    val holderTransY = PropertyValuesHolder.ofFloat("y", viewPortHandler.transY, 0f)
    val holderZoom = PropertyValuesHolder.ofFloat(
        "scale",
        viewPortHandler.scaleX,
        viewPortHandler.getMinScaleX()
    )
    val resetZoomAnim: ValueAnimator = ValueAnimator.ofPropertyValuesHolder(holderZoom, holderTransX, holderTransY)
    resetZoomAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
        val scaleX = animation.getAnimatedValue("scale") as Float
        val scaleY = animation.getAnimatedValue("scale") as Float
        val trnsX = animation.getAnimatedValue("x") as Float
        val trnsY = animation.getAnimatedValue("y") as Float
        viewPortHandler.setZoomAndTranslate(scaleX, scaleY, trnsX, trnsY)
    })
    // Update listeners run in the order they were added: the viewport update first, then the
    // caller's optional listener, then invalidate. This way each frame redraws after both have
    // run.
    if (zoomToCenterAnimUpdateListener != null) {
        resetZoomAnim.addUpdateListener(zoomToCenterAnimUpdateListener)
    }
    resetZoomAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation -> chart.invalidate() })
    // Touch is off while the animation runs, so gestures cannot move the viewport mid-reset. At
    // the end, touch is restored and notifyDataSetChanged(false) is called.
    resetZoomAnim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            chart.setTouchEnabled(false)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            chart.setTouchEnabled(true)
            chart.notifyDataSetChanged(false)
        }
    })
    resetZoomAnim.duration = 100
    resetZoomAnim.start()
}
