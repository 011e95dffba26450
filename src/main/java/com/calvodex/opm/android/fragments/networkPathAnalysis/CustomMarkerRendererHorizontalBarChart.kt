/*
 * Draws a custom tooltip on a ZChart as a rounded box of wrapped white text with a colored status
 * stripe on its left and, in zoom-indicator mode, a close icon. The box sits above the chart's
 * content area. Horizontally it starts near the given x, or is centered when zoomIndicator is set,
 * and is then clamped into the viewport. In zoom-indicator mode each draw stores the close icon's
 * screen rect in the view model, and HorizontalBarChartTapHandler hit-tests touches against it.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.shape.MarkerShape

/**
 * barChart supplies the content rect and viewport used for placement, and chart supplies the width
 * used for centering; both callers shown pass the same chart for both.
 */
class CustomMarkerRendererHorizontalBarChart(
    val string: String,
    val resources: Resources,
    val barChart: ZChart,
    val xCoordinates: Float,
    val label: String,
    val zoomIndicator: Boolean,
    val chart: ZChart,
    val viewModel: NetworkViewModel
) : IMarkerShapeRenderer {

    override fun drawMarker(markerShape: MarkerShape, canvas: Canvas, paint: Paint) {
        paint.color = OPMDelegate.dINSTANCE.getColor(R.color.toolTipColor)
        paint.style = Paint.Style.FILL_AND_STROKE

        val textPaint = TextPaint()
        textPaint.color = android.graphics.Color.WHITE
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the text is 40 raw
        // pixels whatever the screen density.
        val textSize = 40
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            textSize.toFloat(),
            resources.displayMetrics
        )
        // The wrap width is half the canvas width plus 200 px, for example 740 px on a 1080 px
        // canvas; staticLayout.width is this wrap width, not the text's own width, so the box
        // width depends on it.
        val staticLayout =
            StaticLayout(
                string,
                textPaint,
                (canvas.width / 2 + 200),
                Layout.Alignment.ALIGN_NORMAL,
                1.3f,
                0.0f,
                false
            )

        canvas.restore()
        // Saving here lets the restore at the end undo the translate below, so later chart drawing
        // is not shifted.
        canvas.save()

        val width = chart.viewPortHandler.chartWidth
        // Offset that centers the layout in the full chart width, for example (1080 - 740) / 2 =
        // 170.
        val centerX = (width - staticLayout.width) / 2

        // Ordinary tooltips start 15 px right of the anchor x, while the zoom indicator adds the
        // centering offset (its caller passes x 0).
        val textLeft = xCoordinates + if (!zoomIndicator) {
            15f
        } else centerX
        // The box is drawn above the content rect: its top is the layout height plus a 40 px gap
        // above contentRect.top.
        val textTop = barChart.contentRect.top - staticLayout.height - 40f

        // If the right edge would overflow, the box ends 50 px inside contentRight; otherwise, if
        // the left edge is out of bounds, it starts 50 px inside contentLeft; otherwise it keeps
        // textLeft.
        val finalLeft =
            if (barChart.viewPortHandler.isInBoundsRight(textLeft + staticLayout.width)) {
                if (barChart.viewPortHandler.isInBoundsLeft(textLeft)) {
                    textLeft
                } else {
                    barChart.viewPortHandler.contentLeft() + 50f
                }
            } else {
                barChart.viewPortHandler.contentRight() - (staticLayout.width + 50f)
            }

        // After this translate, the origin is the text's top-left corner, and every coordinate
        // below is relative to it.
        canvas.translate(finalLeft, textTop)
        // The box extends 30 px above and below the text and 50 px to its left, or 30 px in zoom
        // mode, leaving room for the stripe.
        canvas.drawRoundRect(
            if (zoomIndicator) -30f else -50f,
            -30f,
            staticLayout.width.toFloat(),
            staticLayout.height.toFloat() + 30f,
            15f,
            15f,
            paint
        )

        val linePaint = TextPaint()
        // Status labels map to the same colors horizontalStackedBarChart gives the bars; any other
        // label, including the zoom indicator's empty one, gets a transparent stripe.
        linePaint.color = when (label) {
            "Down" -> androidx.compose.ui.graphics.Color(0xFFFC5C58).toArgb()
            "Up" -> androidx.compose.ui.graphics.Color(0xFF40BC7B).toArgb()
            "On Hold" -> androidx.compose.ui.graphics.Color(0xFFFBAF55).toArgb()
            "Not Monitored" -> androidx.compose.ui.graphics.Color(0xFF45C2F4).toArgb()
            else -> {
                Color.Transparent.toArgb()
            }
        }
        linePaint.strokeWidth = 10f
        // The stripe is a 10 px wide vertical line at x -20 inside the box's left margin, inset 10
        // px from the text's top and bottom.
        canvas.drawLine(
            -20f,
            10f,
            -20f,
            staticLayout.height.toFloat() - 10,
            linePaint
        )
        staticLayout.draw(canvas)


        /*If zoom indicator is required*/
        if (zoomIndicator) {
            // The close icon is a 36 px square, 30 px in from the layout's right edge and
            // vertically centered; for example, a layout height of 104 puts its top at 34.
            val drawable = resources.getDrawable(R.drawable.close)
            drawable.setBounds(
                (staticLayout.width - 36) - 30,
                (staticLayout.height - 36) / 2,
                staticLayout.width - 30,
                (staticLayout.height - 36) / 2 + 36,
            )
            // Adding finalLeft and textTop converts the icon bounds to chart coordinates so raw
            // touch points can be tested against them; the rect is refreshed on every draw.
            viewModel.zoomIndicatorRect = RectF(
                staticLayout.width + finalLeft - 36f - 30f,
                (staticLayout.height - 36) / 2 + textTop,
                staticLayout.width + finalLeft - 30f,
                (staticLayout.height - 36) / 2 + textTop + 36f
            )
            drawable.draw(canvas)
        }

        canvas.restore()
    }
}
