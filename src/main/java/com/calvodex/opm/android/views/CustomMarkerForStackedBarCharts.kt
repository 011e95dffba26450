/*
 * Tooltip for bar charts with stacked segments. For the touched bar it shows the x label, the
 * value of the touched segment and that segment's title. Each piece is built in its own try block,
 * so a missing piece is left out while the rest still shows. draw positions the box according to
 * which half of the canvas the touch falls in, and swaps the background drawable to match.
 */
package com.calvodex.opm.android.views

import android.content.Context
import android.graphics.Canvas
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.calvodex.opm.R

import java.text.DecimalFormat

internal class CustomMarkerForStackedBarCharts(
    context: Context,
    layoutResource: Int,
    val xAxisTitle:String,
    val yAxisTitle:String,
    val xLabels:List<String>,
    val titles:List<String>
) : MarkerView(context, layoutResource) {
    private val tvContent: TextView
    private val relativeLayout: RelativeLayout
    /**
     * Formats values with at most two decimals.
     */
    var formater = DecimalFormat("#.##")
    override fun refreshContent(e: Entry, highlight: Highlight) {
        val entry = e as BarEntry
        var index = highlight.stackIndex
        // stackIndex is -1 when no single stacked segment is highlighted; 0 falls back to the
        // first value and title.
        if (index == -1)
            index = 0
        var text = ""
        try {
            // x is truncated to pick a label, and an out-of-range index just omits this line.
            text += xAxisTitle + " : " + xLabels[e.x.toInt()]
        } catch (err: Exception) {

        }
        try {
            // yVals can be null for a non-stacked BarEntry; the exception then drops only the
            // value line.
            val value = entry.yVals[index]
            text += "\n$yAxisTitle : " + formater.format(value)
        } catch (err: Exception) {


        }
        try {
            text += "\nLabel : " + titles[index]
        } catch (err: Exception) {
        }
        tvContent.text = "" + text
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        if (mOffset == null) {

            // Computed once: centered horizontally and raised by the full height, so the box sits
            // just above the point.
            mOffset = MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }
        return mOffset!!
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        val saveId = canvas.save()
        // translate to the correct position and draw
        val x = (canvas.width / 2).toFloat()
        val extraLeft = (width / 10).toFloat()
        val extraRight = (width / 15).toFloat()
        // In the left half the box starts a tenth of its width left of the point, using
        // marker_left. In the right half it moves left by half the canvas width plus a fifteenth
        // of its width; a canvas of 1000, width 300 and posX 700 give 700 − 500 − 20 = 180.
        if (posX < x) {
            canvas.translate(posX - extraLeft, posY + offset.y)
            relativeLayout.background = ContextCompat.getDrawable(context, R.drawable.marker_left)
        } else {
            canvas.translate(posX - x - extraRight, posY + offset.y)
            relativeLayout.background = ContextCompat.getDrawable(context, R.drawable.marker_right)
        }
        draw(canvas)
        canvas.restoreToCount(saveId)
    }

    /**
     * Declared after the methods but still set to null before init runs, because initializers run
     * in source order.
     */
    private var mOffset: MPPointF? = null
    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     */
    init {

        // find your layout components
        tvContent = findViewById(R.id.tvContent)
        // MarkerView's constructor has already inflated layoutResource, so both ids must exist in
        // that layout or assigning to these non-null properties fails.
        relativeLayout = findViewById(R.id.text_back_layout)
    }
}
