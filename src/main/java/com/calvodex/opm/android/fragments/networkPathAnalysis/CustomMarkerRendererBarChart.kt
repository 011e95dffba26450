/*
 * Draws the marker for a tapped bar: a rounded box with the given multi-line text, a
 * health-coloured stripe on its left and a "View in Path Graph" link below the text. The box is
 * shifted horizontally to stay within the chart content area. The link's area in chart coordinates
 * is then stored on NetworkViewModel as latencyRect or packetLossRect, depending on the chart
 * type.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.utils.Utils
import com.zoho.charts.shape.MarkerShape

class CustomMarkerRendererBarChart(
    val string: String,
    val resources: DisplayMetrics,
    val barChart: ZChart,
    val viewModel: NetworkViewModel,
    val isLatencyChart: Boolean,
    val label: String?,
) : IMarkerShapeRenderer {

    /**
     * The text wraps at half the canvas width plus 200 px, e.g. 740 px on a 1080 px canvas, and
     * the layout's height sets the box height.
     */
    override fun drawMarker(markerShape: MarkerShape, canvas: Canvas, paint: Paint) {
        paint.color = OPMDelegate.dINSTANCE.getColor(R.color.toolTipColor)
        paint.style = Paint.Style.FILL_AND_STROKE
        val mToolTipText = TextPaint()
        mToolTipText.color = android.graphics.Color.WHITE
        mToolTipText.textSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 40f, resources)
        val linkAreaHeight = 120f
        val multiLineStaticLayout: StaticLayout = StaticLayout(
            string, mToolTipText,
            canvas.width / 2 + 200, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0f, false
        )
        // The text block starts above the canvas middle by its own height plus 150 px, so the box
        // bottom sits 30 px above the middle; e.g. height 1200 and text height 200 give textTop
        // 250 and a box from 220 to 570.
        val textTop = canvas.height / 2 - multiLineStaticLayout.height - linkAreaHeight - 30f
        val margin = 50
        mToolTipText.textAlign = Paint.Align.LEFT
        canvas.save()
        // A box that would cross the right edge is aligned to contentRight, one whose 50 px margin
        // would cross the left edge starts at contentLeft + 50, and any other starts at the marker
        // x; e.g. contentRight 1000, width 740 and x 400 give 260.
        val transX = when {
            !barChart.viewPortHandler.isInBoundsRight(markerShape.x + multiLineStaticLayout.width) -> {
                barChart.viewPortHandler.contentRight() - multiLineStaticLayout.width
            }
            !barChart.viewPortHandler.isInBoundsLeft(markerShape.x - margin) -> {
                barChart.viewPortHandler.contentLeft() + margin
            }
            else -> {
                markerShape.x
            }
        }
        canvas.translate(transX, textTop)
        // The box reaches 50 px left of and 30 px above the text and includes the 120 px link
        // area, with 15 px corner radius.
        canvas.drawRoundRect(
            -margin.toFloat(),
            -30f,
            multiLineStaticLayout.width.toFloat(),
            multiLineStaticLayout.height + linkAreaHeight,
            15f,
            15f,
            paint
        )
        val paint = TextPaint()
        // Unknown or null labels give a transparent, invisible stripe.
        val healthLineColor = when (label) {
            "Clear" -> Color(0xFF40BC7B)
            "Attention" -> Color(0xFFE7E05D)
            "Trouble" -> Color(0xFFFBAF55)
            "Critical" -> Color(0xFFFC5C58)
            else -> Color.Transparent
        }
        paint.color = healthLineColor.toArgb()
        paint.strokeWidth = 10f
        // A 10 px stripe at x = -20, inside the left margin, runs from 10 px below the text top to
        // 10 px above its bottom.
        canvas.drawLine(-20f, 10f, -20f, multiLineStaticLayout.height - 10f, paint)
        val viewInPathGraphTextPaint = TextPaint()
        viewInPathGraphTextPaint.color = Color(0xFF4789FF).toArgb()
        viewInPathGraphTextPaint.textSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 40f, resources)
        val linkTextWidth = Utils.calcTextWidth(viewInPathGraphTextPaint, "View in Path Graph")
        val lineHeight = 80f
        // The link baseline is 80 px below the text, inside the 120 px link area.
        canvas.drawText(
            "View in Path Graph",
            0f,
            multiLineStaticLayout.height.plus(lineHeight),
            viewInPathGraphTextPaint
        )
        multiLineStaticLayout.draw(canvas)
        canvas.restore()
        // Tap area of the "View in Path Graph" link in chart coordinates
        val rectF = RectF(
            transX,
            textTop.plus(multiLineStaticLayout.height).plus(20f),
            linkTextWidth.plus(transX),
            textTop.plus(multiLineStaticLayout.height).plus(90f)
        )
        // The rect is as wide as the link text and spans 20 to 90 px below the text block, around
        // the 80 px baseline, offset by the same translation as the drawing.
        if (isLatencyChart)
            viewModel.latencyRect = rectF
        else
            viewModel.packetLossRect = rectF
    }
}
