/*
 * Draws a chart marker as a translucent black box holding the given text in white 14sp type. The
 * text is wrapped into a StaticLayout, and the box is then shifted so it stays inside the chart's
 * content area.
 */
package com.calvodex.opm.android.utils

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

class CustomMarkerRenderer(val string: String, val resources: DisplayMetrics, val lineChart: ZChart) :
    IMarkerShapeRenderer {
    override fun drawMarker(markerShape: MarkerShape, canvas: Canvas, paint: Paint) {

        val x = markerShape.x
        val y = markerShape.y

        paint.color = Color.BLACK
        paint.alpha = 200
        paint.style = Paint.Style.FILL_AND_STROKE

        val textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14F,
            resources
        )

        // Text wraps at half the canvas width minus 50 px, so the layout height grows with the
        // number of wrapped lines.
        val textLayout = StaticLayout(
            string,
            textPaint,
            canvas.width / 2 - 50, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )

        textPaint.textAlign = Paint.Align.LEFT

        // Pairs with restore below, so the translate applies only to this marker and not to later
        // drawing.
        canvas.save()

        var translateY = y
        var translateX = x

        // Keep the marker box inside the chart's content area
        if (!lineChart.viewPortHandler.isInBoundsTop(y)) {
            translateY = lineChart.viewPortHandler.contentTop() + 10
        } else if (!lineChart.viewPortHandler.isInBoundsBottom(y + textLayout.height)) {
            // The bottom check runs only when the top check passes, and it tests the box's lower
            // edge (y plus layout height) rather than y.
            translateY =
                lineChart.viewPortHandler.contentBottom() - (textLayout.height + 10)
        }


        if (!lineChart.viewPortHandler.isInBoundsRight(x + textLayout.width)) {
            // For example, with contentRight 1000 and width 300, the box starts at 690, leaving 10
            // px between its right edge and the content edge.
            translateX = lineChart.viewPortHandler.contentRight() - (textLayout.width + 10)
        } else if (!lineChart.viewPortHandler.isInBoundsLeft(x)) {
            translateX = lineChart.viewPortHandler.contentLeft() + 10
        }

        canvas.translate(translateX,translateY)

        // Starting at -10 gives 10 px of padding on the left and top; the right edge ends at the
        // text width, and the bottom gets 10 px extra.
        canvas.drawRect(
            -10f,
            -10f,
            textLayout.width.toFloat(),
            textLayout.height.toFloat() + 10,
            paint
        )

        textLayout.draw(canvas)
        canvas.restore()

    }
}
