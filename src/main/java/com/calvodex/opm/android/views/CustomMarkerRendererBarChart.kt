/*
 * Draws a tooltip for a tapped chart point: it wraps the given text in white 14sp type and keeps
 * the box inside the chart's content area. It then paints a translucent black rectangle behind the
 * text at the marker's position. Tap handlers build one per tap and attach it to a MarkerShape as
 * its custom renderer, so drawMarker runs whenever that highlight shape is drawn.
 */
package com.calvodex.opm.android.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.DisplayMetrics
import android.util.TypedValue
import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.shape.MarkerShape

class CustomMarkerRendererBarChart(
    val string: String,
    val resources: DisplayMetrics,
    val barChart: ZChart
) : IMarkerShapeRenderer {

    var x = barChart.x + 5
    var y = barChart.y - 25

    override fun drawMarker(markerShape: MarkerShape, canvas: Canvas, paint: Paint) {
        paint.color = Color.BLACK
        paint.alpha = 200
        paint.style = Paint.Style.FILL_AND_STROKE
        val textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14F,
            resources
        )
        // The wrap width is half the canvas minus 50 px, so a 1080 px wide canvas wraps the text
        // at 490 px; the layout's width and height then size both the clamping and the background
        // box.
        val staticLayout = StaticLayout(
            /* source = */ string,
            /* paint = */ textPaint,
            /* width = */ canvas.width / 2 - 50,
            /* align = */ Layout.Alignment.ALIGN_NORMAL,
            /* spacingmult = */ 1f,
            /* spacingadd = */ 0f,
            /* includepad = */ false
        )

        textPaint.textAlign = Paint.Align.LEFT
        // The translate below moves the canvas origin to the marker; restore undoes it so later
        // drawing on the same canvas is not shifted.
        canvas.save()
        var markerx = markerShape.x
        var markery = markerShape.y
        // Keep the marker box inside the chart's content area
        if (!barChart.viewPortHandler.isInBoundsTop(markery)) {
            // These are else-if branches, so when the top is out of bounds the bottom edge is not
            // checked on the same draw.
            markery = barChart.viewPortHandler.contentTop() + 10f
        } else if (!barChart.viewPortHandler.isInBoundsBottom(staticLayout.height + markery)) {
            markery = barChart.viewPortHandler.contentBottom() - (staticLayout.height + 10f)
        }

        // The right edge is tested first: with contentRight 1000, width 490 and a marker x of 700,
        // the box would end at 1190, so it moves to 1000 - 500 = 500.
        if (!barChart.viewPortHandler.isInBoundsRight(staticLayout.width + markerx)) {
            markerx = barChart.viewPortHandler.contentRight() - (staticLayout.width + 10f)
        } else if (!barChart.viewPortHandler.isInBoundsLeft(markerx)) {
            markerx = barChart.viewPortHandler.contentLeft() + 10f
        }
        canvas.translate(markerx, markery)
        // The box reaches 10 px left of and above the origin and 10 px below the text as padding;
        // its right edge sits flush with the text width.
        canvas.drawRect(
            -10f,
            -10f,
            staticLayout.width.toFloat(),
            staticLayout.height.toFloat() + (10),
            paint
        )

        staticLayout.draw(canvas)
        canvas.restore()
    }
}
