/*
 * Renders a labelled "count / total" row above a horizontal progress line whose fill animates up
 * to count. OutOfCountHorizontalBar holds an Animatable that a LaunchedEffect drives toward count.
 * On each frame it passes the current animated value to the text and, as a percentage of total, to
 * the private HorizontalLineIndicator. That indicator draws a grey track, a gradient fill and a
 * glowing end dot on a Canvas.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.ui.theme.FWAColors

@Composable
private fun HorizontalLineIndicator(
    percent: Float,
    modifier: Modifier = Modifier,
    backgroundColor: Color = FWAColors.tintGrey.copy(alpha = .8f),
    fillColor: Color = FWAColors.themeButton1
) {
    // The 8dp minimum height leaves room for the 3dp stroke and the glow dot, both drawn on the
    // vertical centre line. fillWidth scales the width by percent/100, so 50 on a 200px canvas
    // fills 100px.
    Canvas(
        modifier = modifier
            .defaultMinSize(minHeight = 8.dp),
        onDraw = {
            val strokeWidth = 3.dp.toPx()
            val circleRadius = 4.dp.toPx()
            val fillWidth = size.width * (percent / 100)

            // Background line
            drawLine(
                color = backgroundColor,
                start = Offset(0f, center.y),
                end = Offset(size.width, center.y),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round
            )

            if (percent > 0.5f) {
                // Progress line with gradient
                val gradient = Brush.linearGradient(
                    colors = listOf(
                        fillColor.copy(alpha = 0f),
                        fillColor
                    ),
                    start = Offset(0f, center.y),
                    end = Offset(fillWidth, center.y)
                )
                // The fill and dot are drawn only when percent exceeds 0.5, so a count of 0 shows
                // just the track. The gradient runs from transparent at x=0 to full fillColor at
                // fillWidth, so the fill fades in toward its leading edge.
                drawLine(
                    brush = gradient,
                    start = Offset(0f, center.y),
                    end = Offset(fillWidth, center.y),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round
                )

                // Draw glow circle at the end
                val glowPaint = Paint().apply {
                    // setShadowLayer belongs to the Android framework Paint, hence
                    // asFrameworkPaint. A blur equal to circleRadius with zero offsets spreads the
                    // shadow evenly around the dot, giving a glow.
                    asFrameworkPaint().apply {
                        color = fillColor.toArgb()
                        isAntiAlias = true
                        setShadowLayer(
                            circleRadius,
                            0f,
                            0f,
                            fillColor.toArgb(),
                        )
                    }
                }
                // A 360° arc draws a full circle through the native canvas so that the framework
                // shadow applies. The rect is circleRadius wide and shifted back by half of it, so
                // the circle is centred on (fillWidth, center.y) with a diameter of circleRadius.
                drawContext.canvas.drawArc(
                    rect = androidx.compose.ui.geometry.Rect(
                        offset = Offset(
                            fillWidth - circleRadius / 2,
                            center.y - circleRadius / 2
                        ),
                        size = androidx.compose.ui.geometry.Size(
                            circleRadius,
                            circleRadius
                        )
                    ),
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    paint = glowPaint
                )
            }

        }
    )

}

@Composable
fun OutOfCountHorizontalBar(
    header: String,
    count: Int,
    total: Int,
) {
    // shouldAnimate survives saved-state restoration while the Animatable does not. On first entry
    // it is true, so the value starts at 0 and animates up; once the effect has cleared it, a
    // restored screen starts at count directly.
    var shouldAnimate by rememberSaveable { mutableStateOf(true) }
    val animatableValue = remember { Animatable(if (shouldAnimate) 0f else count.toFloat()) }

    // Keyed on count, this runs on entry into composition and again whenever count changes,
    // animating from the current value to the new count.
    LaunchedEffect(count) {
        shouldAnimate = false
        // animateTo suspends until it finishes. If count changes midway, the keyed effect is
        // cancelled and restarted, so the new animation continues from the current value. It runs
        // for 800 ms after a 200 ms delay.
        animatableValue.animateTo(
            count.toFloat(),
            animationSpec = tween(durationMillis = 800, delayMillis = 200, easing = FastOutSlowInEasing)
        )
    }

    Column {
        Row(
            modifier = Modifier.padding(bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = header,
                modifier = Modifier.weight(1f)
            )
            // toInt truncates, so the number steps through whole values while the bar moves
            // smoothly.
            Text("${animatableValue.value.toInt()} / $total")
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.rotate(-90f)
            )
        }
        // The fraction is computed in Float. For example, count 13 with total 26 gives 13f / 26 *
        // 100 = 50.
        HorizontalLineIndicator(
            percent = animatableValue.value / total * 100,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview
@Composable
private fun OutOfCountHorizontalBarPreview() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(space = 20.dp),
    ) {
        // The counts cover an empty bar, partial fills and a full bar against the same total.
        OutOfCountHorizontalBar(header = "Allowed Rules", count = 0, total = 26)
        OutOfCountHorizontalBar(header = "Allowed Rules", count = 2, total = 26)
        OutOfCountHorizontalBar(header = "Allowed Rules", count = 10, total = 26)
        OutOfCountHorizontalBar(header = "Allowed Rules", count = 20, total = 26)
        OutOfCountHorizontalBar(header = "Allowed Rules", count = 26, total = 26)
    }
}
