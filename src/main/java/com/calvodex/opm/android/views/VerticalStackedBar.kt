/*
 * Builds a stacked vertical bar chart with the ZChart library, optionally framed by axis titles
 * and a tappable legend that redraws the chart with only the selected series.
 * generateBarChartWidget assembles a vertical layout and calls drawBarChart, which transposes
 * row-per-label values into one stacked DataSet per series and sets up axes, sizing and gesture
 * handlers. setUpLegend keeps one visibility flag per series and passes the whole flag list to a
 * callback on each accepted toggle. That callback filters titles, colors and each row's columns,
 * then swaps the chart at layout index 1. resetZoomStacked separately animates a chart's viewport
 * translation back to zero.
 */
package com.calvodex.opm.android.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.calvodex.opm.R
import com.calvodex.opm.databinding.LegendViewBinding
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.XAxis
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.formatter.ValueFormatter
import com.zoho.charts.plot.plotdata.BarPlotOptions

/**
 * Returns the ZChart itself rather than its container. values holds one row per x label and one
 * column per series, and titles and colors are read by series index, so each needs at least as
 * many elements as there are columns.
 */
private fun drawBarChart(
    context: Context,
    values: List<List<Float>>,
    xLabels: List<String>,
    titles: List<String>,
    colors: List<Int>,
    xAxisTitle: String,
    yAxisTitle: String,
    width: Int,
    height: Int,
    isWidget: Boolean,
): View {
    val chartContainer = ChartContainer(context)
    chartContainer.init()
    val chart = chartContainer.chart
    chart.setPreRenderCallBack(VerticalPreRenderCallback())

    // Turns rows into series. The column count comes from the first row, so an empty values list
    // throws, and a row shorter than the first throws when indexed. For rows [[1,2],[3,4],[5,6]]
    // the result is [[1,3,5],[2,4,6]].
    fun transpose(input: List<List<Float>>): List<List<Double>> {
        val columns = input[0].size

        val result: MutableList<MutableList<Double>> = MutableList(columns) { mutableListOf() }

        for (i in 0 until columns) {
            val transposedRow = mutableListOf<Double>()
            for (j in input.indices) {
                transposedRow.add((input[j][i]).toDouble())
            }
            result[i] = transposedRow
        }

        return result
    }

    // Transpose the input data
    val transposedData = transpose(values)
    val displayMetrics = context.resources.displayMetrics

    // Convert the transposed data to a list of lists of Entry
    val dataSets: List<List<Entry>> = transposedData.map { innerList ->
        innerList.mapIndexed { index, value ->
            Entry(index.toString(), value)
        }
    }

    // Convert each list of Entry to a DataSet
    val data = List(transposedData.size) {
        // Each series becomes one BAR DataSet whose entries use the row index as a string x value
        // ("0", "1", "2"). The X-axis formatter below parses that string back to look up xLabels.
        listOf(
            DataSet(dataSets[it], "", ZChart.ChartType.BAR)
        )
    }

    // Maps each series color, as its decimal string, to that series' title for the tap handler.
    // Two series sharing a color leave only the later title in the map.
    val colorToLabel = hashMapOf<String, String>()
    var index = 0
    repeat(data.size) {
        colorToLabel[colors[index].toString()] = titles[index]
        index++
    }


    val combinedDataSets = mutableListOf<DataSet>()
    var seriesIndex = 0
    // Each series holds exactly one DataSet, so seriesIndex advances once per series and series i is
    // painted colors[i].
    for (list in data) {
        for (dataSet in list) {
            val color = colors[seriesIndex]
            dataSet.setColor(color)
            combinedDataSets.add(dataSet)
        }
        seriesIndex++
    }

    val chartData = ChartData(combinedDataSets)
    chart.setData(chartData, true)


    // The cast lets the following lines set bar options, and isStack piles the series of one x
    // index on top of each other. The bar spacing and widths set here are changed again below,
    // depending on the label count and widget mode.
    val plotOptions = chart.plotOptions[ZChart.ChartType.BAR]
    plotOptions as BarPlotOptions
    plotOptions.isStack = true


    plotOptions.barSpacePx = 200f
    plotOptions.fitBars = true

    chartData.setValueTextColor(Color.WHITE)
    chartData.setDrawValues(false)

    chart.invalidate()

// Configure the X-axis
    val xAxis = chart.xAxis
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.granularity = 1f // one unit interval

    xAxis.isEnabled = true
    xAxis.labelRotationAngle = 0f
    xAxis.setDrawLabels(true)
    xAxis.textSize = 14f

    // With fewer than three x labels, or in a widget, bars are fixed at 75 px with 175 px spacing.
    // Otherwise they are 170 px wide, keep the 200 px spacing set above, and have value drawing
    // above bars switched off.
    if (xLabels.size<3||isWidget) {
        plotOptions.barMaxWidPx = 75f
        plotOptions.barMinWidPx = 75f
        plotOptions.barSpacePx = 175f

    } else {
        plotOptions.barMaxWidPx = 170f
        plotOptions.barMinWidPx = 170f
        plotOptions.setDrawValueAboveBar(false)

    }

    // Widget charts get four Y labels and have touch input switched off. Their height is the
    // pchartgridheight dimension minus 120 px, so a 300 px dimension gives a 180 px chart.
    if(isWidget) {
        var plotDimension = 0

        val leftAxis = chart.createYAxis()

        leftAxis.setLabelCount(4,AxisBase.LabelCountType.AUTO )
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        leftAxis.textSize = 14f
        plotDimension = context.resources.getDimension(R.dimen.pchartgridheight).toInt()

        chart.layoutParams = LinearLayout.LayoutParams(
            width,
            plotDimension - 30*4
        )
            chart.setTouchEnabled(false)



    } else {
        val leftAxis = chart.createYAxis()

        leftAxis.setLabelCount(6,AxisBase.LabelCountType.AUTO )
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        leftAxis.textSize = 14f
        // Full charts take 60 percent of the given height, so 1000 px gives a 600 px chart.
        val plotDimension = (height * 0.60).toInt()
        chart.layoutParams = LinearLayout.LayoutParams(width, plotDimension)

        chart.setExtraRightOffset(0f)
        chart.setMinOffset(0f)
    }
        chart.setExtraTopOffset(12f)

        chart.setExtraBottomOffset(12f)

    chart.xAxis.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(label: String, mAxis: AxisBase?): String {
                // label is the entry's x value string. getOrElse yields an empty label for an
                // index past the end of xLabels, while a non-numeric string would make toInt
                // throw.
                var label = xLabels.getOrElse(label.toInt()) {""}

                // Widgets keep six characters, other charts twelve once the label is longer than fourteen
                if (isWidget) {
                    // For example, "September" in a widget shows as "Septem...". Outside widgets,
                    // a 15-character label becomes its first 12 characters plus "...", which is 15
                    // characters in total.
                    if (label.length > 6) {
                        return label.take(6) + "..."
                    }
                } else if (label.length > 14) {
                    label = label.take(12) + "..."
                }


                return label
            }
        }

    // Vertical scaling is switched off on the chart.
    chart.setScaleYEnabled(false)

    // The tap handler receives the axis titles, the labels, the color-to-title map and the screen
    // metrics.
    val tapHandler = SingleBarTapHandler(xAxisTitle, yAxisTitle, xLabels, colorToLabel, displayMetrics)
    chart.tapEventListener.handler = tapHandler
    val panTapHandler = SimplePanHandler()
    chart.scrollEventListener.handler = panTapHandler

    val pinchHandler = LineGraphPinchTapHandler()
    chart.pinchEventListener.handler = pinchHandler

    val doubleHandler = DoubleBarTapEventHandler()
    chart.doubleTapEventListener.handler = doubleHandler

    return chart
}

/**
 * Animates the viewport over 100 ms. Translation runs from its current X and Y offsets to 0, and
 * both axes take the same animated "scale" value, which runs from the viewport's scaleX to its
 * scaleY. Update listeners run in the order they were added, so the optional caller listener sees
 * the viewport already updated and invalidate redraws last. Touch is off while the animation runs
 * and is turned back on, with notifyDataSetChanged(false), when it ends.
 */
fun resetZoomStacked(chart: ZChart, zoomToCenterAnimUpdateListener: ValueAnimator.AnimatorUpdateListener?) {

    val vph = chart.viewPortHandler

    val scaleSize = PropertyValuesHolder.ofFloat("scale", vph.scaleX, vph.scaleY)
    val transXSize = PropertyValuesHolder.ofFloat("x", vph.getTransX(), 0f)
    val transYSize = PropertyValuesHolder.ofFloat("y", vph.getTransY(), 0f)
    val animator = ValueAnimator.ofPropertyValuesHolder(scaleSize,transXSize,transYSize)
    animator.addUpdateListener {
        val scale = it.getAnimatedValue("scale") as Float
        val scaleY = it.getAnimatedValue("scale") as Float
        val x = it.getAnimatedValue("x") as Float
        val y = it.getAnimatedValue("y") as Float
        vph.setZoomAndTranslate(scale,scaleY,x,y)
    }

    if(zoomToCenterAnimUpdateListener!=null)
        animator.addUpdateListener(zoomToCenterAnimUpdateListener)
    animator.addUpdateListener {
        chart.invalidate()
    }
    animator.addListener(object: AnimatorListenerAdapter(){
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
    animator.duration = 100
    animator.start()

}

/**
 * Stacks, top to bottom, the Y-axis title, a wrapper holding the chart, the X-axis title and,
 * outside widget mode, a scrolling legend. The legend callback relies on the chart wrapper staying
 * at child index 1.
 */
fun generateBarChartWidget(
    context: Context,
    values: List<List<Float>>,
    xLabels: List<String>,
    titles: List<String>,
    allColors: IntArray,
    xAxisTitle: String,
    yAxisTitle: String,
    screenWidth: Int,
    screenHeight: Int,
    isWidget:Boolean
): View {
    // Only the first titles.size colors are used, so allColors must hold at least that many or
    // subList throws.
    val colors = allColors.toList().subList(0, titles.size)
    // These 10, 15 and 20 dp values are converted to pixels, and toInt drops the fraction.
    val legendMargin = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 10F, context.resources.displayMetrics
    ).toInt()
    val xAxisPadding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 15F, context.resources.displayMetrics
    ).toInt()
    val legendBottomPadding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 20F, context.resources.displayMetrics
    ).toInt()


    val linearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams =
            LinearLayoutCompat.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    val textViewYAxis = TextView(context).apply {
        text = yAxisTitle
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(R.dimen.widget_preview_table_font_size)
                .toFloat()
        )

        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    }

    linearLayout.addView(textViewYAxis)

    val linearLayout1 =
        LinearLayout(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            layoutParams = layoutParams
            orientation = LinearLayout.VERTICAL

        }
    val chartView =
        drawBarChart(context, values, xLabels, titles, colors, xAxisTitle, yAxisTitle, screenWidth, screenHeight, isWidget)
    linearLayout1.addView(chartView)
    linearLayout.addView(linearLayout1)

    val textViewXAxis = TextView(context).apply {
        text = xAxisTitle
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(R.dimen.widget_preview_table_font_size)
                .toFloat()
        )
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
    }
    linearLayout.addView(textViewXAxis)


    // Widgets only add the table row padding below both titles. Full charts pad the whole column
    // 15 dp on the left and 40 raw pixels on top, and also space the title, chart and legend
    // apart.
    if (isWidget) {
        val paddingTopView = context.resources.getDimensionPixelOffset(R.dimen.widget_preview_table_row_padding_vertical)
        textViewXAxis.setPadding(0, 0, 0, paddingTopView)
        textViewYAxis.setPadding(0, 0, 0, paddingTopView)
    } else {
        linearLayout.setPadding(xAxisPadding, 40, 0, 0)
        textViewYAxis.setPadding(0, 0, 0, legendMargin)
        linearLayout1.setPadding(0, 0, 0, legendMargin)
        textViewXAxis.setPadding(0, 0, 0, legendBottomPadding)
    }

    if (!isWidget) {
        val scrollView = ScrollView(context).apply {
            layoutParams = ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val linearLayoutLegend = LinearLayout(context).apply {
            // list holds one flag per title. Each hidden series is dropped from the titles, the
            // colors and every row of values, so the redrawn chart keeps the row-per-label shape
            // drawBarChart expects. Because setUpLegend never lets every flag become false, each
            // reduced row keeps at least one column.
            setUpLegend(context, titles.toList(), colors.toList()) { list ->

                val reducedString = mutableListOf<String>()
                val reducedColor = mutableListOf<Int>()
                list.forEachIndexed { index, boolean ->
                    if (boolean) {
                        reducedString.add(titles[index])
                        reducedColor.add(colors[index])
                    }
                }
                val listTableData = mutableListOf<List<Float>>()
                values.forEach { row ->

                    val reducedData = mutableListOf<Float>()
                    list.forEachIndexed { index, boolean ->
                        if (boolean) {
                            reducedData.add(row[index])
                        }
                    }
                    listTableData.add(reducedData)
                }

                val lineChartView = drawBarChart(
                    context,
                    listTableData,
                    xLabels,
                    reducedString,
                    reducedColor,
                    xAxisTitle,
                    yAxisTitle,
                    screenWidth,
                    screenHeight,
                    isWidget
                )
                // Index 1 holds the chart wrapper on the first toggle and the previously redrawn
                // chart after that. The new chart is inserted without the wrapper, so from then on
                // it has no bottom padding of its own.
                linearLayout.removeViewAt(1)
                linearLayout.addView(
                    lineChartView, 1
                )

            }

            layoutParams = LinearLayout.LayoutParams(
                screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        scrollView.addView(linearLayoutLegend)
        linearLayout.addView(scrollView)
    }


    return linearLayout

}

/**
 * Rebuilds the receiver as rows of two legend items. Each click reads the item's index back from
 * its root tag, toggles that series' flag and passes the same mutable flag list to reloadCallback,
 * so a callback that keeps the reference will see later toggles.
 */
fun LinearLayout.setUpLegend(
    context: Context,
    titles: List<String>,
    colors: List<Int>,
    reloadCallback: (list: List<Boolean>) -> Unit
) {
    orientation = LinearLayout.VERTICAL
    // Calling this again replaces any earlier items and resets every flag to visible.
    removeAllViews()
    val listOfBoolean = mutableListOf<Boolean>()
    repeat(titles.size) {
        listOfBoolean.add(true)
    }
    // overallIndex turns a position within a pair into a title index, so the second item of the
    // third pair is 2 * 2 + 1 = 5. Each row has weightSum 2 and each item weight 1, so with an odd
    // number of titles the lone item in the last row takes half the width.
    titles.chunked(2).forEachIndexed { index, chunkedTextList ->
        val linearLayout = LinearLayout(context).apply {
            weightSum = 2F
        }

        chunkedTextList.forEachIndexed { innerIndex, _ ->
            val overallIndex = index * 2 + innerIndex
            val binding = LegendViewBinding.inflate(LayoutInflater.from(context))
            binding.apply {
                binding.legendString.text = chunkedTextList[innerIndex]
                binding.legendColor.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_circle)!!.mutate().apply {
                        setTint(colors[overallIndex])
                    }

                // This tag is the only link the click handler has from the clicked view back to
                // its series index.
                root.tag = (overallIndex).toString()
                binding.legendString.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(
                        R.dimen.widget_expanded_table_font_size
                    ).toFloat()
                )
                root.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1F
                )
                linearLayout.addView(root)
            }
            binding.root.setOnClickListener {
                val overallIndex = it.tag.toString().toInt()
                // With flags [true, false, false], clicking item 0 returns early, while clicking
                // item 1 goes on because that series is hidden.
                val isTintedValue = listOfBoolean[overallIndex]
                val trueCount = listOfBoolean.count { it }
                // The last visible entry cannot be hidden
                if (!(trueCount > 1 || !isTintedValue)) return@setOnClickListener
                // findViewWithTag searches this legend for the clicked item's root, and the
                // background swap is applied to that root's first child.
                val viewGroup = findViewWithTag<ViewGroup>(it.tag)
                val view = viewGroup.getChildAt(0)
                if (isTintedValue) {
                    view.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_circle_hollow)
                    binding.apply {
                        binding.legendString.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_tertiary
                            )
                        )
                    }
                } else {
                    ContextCompat.getDrawable(context, R.drawable.shape_circle)!!.mutate()
                        .apply {
                            setTint(colors[overallIndex])
                        }.also {
                            view.background = it
                        }
                    binding.apply {
                        binding.legendString.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_primary
                            )
                        )
                    }
                }

                // The flag is flipped only after the visuals change, and the callback then runs on
                // every click that passes the guard.
                listOfBoolean[overallIndex] = isTintedValue.not()

                reloadCallback.invoke(listOfBoolean)

            }


        }
        addView(linearLayout)
    }

}
