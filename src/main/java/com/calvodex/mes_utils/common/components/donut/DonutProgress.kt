package com.calvodex.mes_utils.common.components.donut

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.ui.theme.MESColors

/**
 * A ring filled clockwise from the top to [value] percent (0–100), in the colour [getColour]
 * gives for that value, over a grey track.
 */
@Composable
fun DonutProgress(
    value: Float,
    getColour: (Float) -> Color,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
    strokeWidth: Dp = 6.dp
) {
    val track = MESColors.tintGrey
    val colour = getColour(value)
    Canvas(modifier = modifier.size(size)) {
        val stroke = strokeWidth.toPx()
        val arcSize = Size(this.size.width - stroke, this.size.height - stroke)
        val topLeft = Offset(stroke / 2, stroke / 2)
        drawArc(track, 0f, 360f, false, topLeft, arcSize, style = Stroke(stroke))
        drawArc(colour, -90f, 360f * value.coerceIn(0f, 100f) / 100f, false, topLeft, arcSize,
            style = Stroke(stroke, cap = StrokeCap.Round))
    }
}
