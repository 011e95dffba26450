/*
 * Shows a tooltip for a highlighted chart point. The entry's x, offset by baseTimeStamp, is
 * matched to the nearest value in xAxisValues. That value's index then picks one value from each
 * series in yAxisList, shown beside the label at the same position in yLabels. The timestamp is
 * formatted with a pattern and zone read through OPMDelegate. getOffset and draw place the box
 * above the point and shift it left so it stays inside the canvas.
 */
package com.calvodex.opm.android.utils

import android.content.Context
import android.graphics.Canvas
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.calvodex.opm.R

import java.sql.Timestamp
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CustomMarkerView(context: Context, layoutResource: Int,private val xAxisValues:List<Double>,private val baseTimeStamp:Double,private val yLabels: List<String>,private val yAxisList:List<List<Double>>) : MarkerView(context, layoutResource) {

    /**
     * Filled on the first getOffset call, so the marker size measured at that moment is reused for
     * every later draw.
     */
    private var mOffset: MPPointF? = null
    private val tvContent: TextView = findViewById(R.id.tvContent)
    private val relativeLayout: RelativeLayout = findViewById(R.id.text_back_layout)
    /**
     * Shows at most two decimals and drops trailing zeros, so 3.10 shows as 3.1.
     */
    private val formatter = DecimalFormat("#.##")

    init {
        relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        relativeLayout.minimumHeight = 0
        relativeLayout.minimumWidth = 0
        relativeLayout.alpha = 0.8f
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        try {
           // A nearest match still works when the float e.x does not land exactly on a stored
           // value. An empty list yields null, indexOf then gives -1, and the lookup below throws
           // into the catch.
           val closestTimestamp = xAxisValues.minByOrNull { Math.abs(baseTimeStamp + e.x.toDouble() - it) }
            val xIndex =  xAxisValues.indexOf(closestTimestamp)
            val timestamp = Timestamp(xAxisValues[xIndex].toLong())
            val date = Date(timestamp.time)
            val sdf = SimpleDateFormat(OPMDelegate.dINSTANCE.readEncryptedValue("timeFormat","dd MMM yyyy hh:mm a z"), Locale.getDefault())
            // With no stored zone, the device's default zone is used.
            sdf.timeZone = OPMDelegate.dINSTANCE.readEncryptedValue("timezone", null)?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
            var text = sdf.format(date)
            for((i,label) in yLabels.withIndex()){
                // Series i must hold a value at xIndex. A shorter list throws, and the marker
                // background is hidden.
                text +=" \n${label} : ${formatter.format(yAxisList[i][xIndex])}"
            }
            tvContent.text = text
            relativeLayout.visibility = VISIBLE
            super.refreshContent(e, highlight)
        } catch (ex: java.lang.Exception) {
            // Any failure hides the background instead of leaving stale or partial text visible.
            relativeLayout.visibility = GONE
        }
    }

    override fun getOffset(): MPPointF {
        if (mOffset == null) {
            mOffset = MPPointF(-(width / 2).toFloat(), (-height - 50).toFloat())
        }
        return mOffset!!
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        val saveId = canvas.save()

        // translate to the correct position and draw
        var translate = posX.plus(width).minus(canvas.width)
        // translate is how far the marker's right edge would pass the canvas edge. For example, a
        // canvas of 1000, width 200 and posX 900 give 100, so drawing starts at 800. Only the
        // vertical part of the offset is applied.
        if (translate < 0)
            translate = 0f
        canvas.translate(posX.minus(translate), posY.plus(offset.y))
        draw(canvas)
        canvas.restoreToCount(saveId)
    }
}
