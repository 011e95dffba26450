/*
 * Draws a horizontal progress bar whose filled part can carry thin diagonal stripes.
 * PatternProgressBar clamps and animates the progress, then splits a Row by weight between a
 * filled section and an empty spacer. PatternProgressSection gives that section its border,
 * clipping and fill colour, and Pattern paints rotated thin rectangles across it on a Canvas. The
 * previews render the stripes alone, two sections side by side, and a scrolling list of bars at
 * 70%.
 */
package com.calvodex.mes_utils.common.components.progress_bar

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlin.math.roundToInt

@Composable
fun PatternProgressBar(
    modifier: Modifier = Modifier,
    borderWidth: Dp = 1.dp,
    borderColor: Color,
    progressColor: Color,
    showPattern: Boolean = true,
    shape: Shape = CircleShape,
    trackColor: Color,
    progress: Float,
) {

    // Clamping keeps both Row weights non-negative; for example, a progress of 1.4 becomes 1f, so
    // the spacer gets weight epsilon instead of -0.4.
    val finalProgress = progress.coerceIn(0f, 1f)
    val animatedProgress by animateFloatAsState(targetValue = finalProgress)
    // Compose rejects a weight of zero, so this is added to both weights; at progress 0 the
    // section still gets a tiny positive weight, and at progress 1 the spacer does.
    val epsilon = 0.000001f

    Row(
        modifier = modifier.background(trackColor, shape),
        verticalAlignment = Alignment.Top,
    ) {
        // The section and spacer weights sum to about 1, so the section takes that share of the
        // row; at 0.7 the weights are 0.700001 and 0.300001, giving the section about 70% of the
        // width.
        PatternProgressSection(
            modifier = Modifier
                .weight(animatedProgress + epsilon)
                .animateContentSize(),
            borderWidth = borderWidth,
            shape = shape,
            borderColor = borderColor,
            fillColor = progressColor,
            showPattern = showPattern
        )
        Spacer(Modifier.weight(1f - animatedProgress + epsilon))
    }
}


@Composable
private fun PatternProgressSection(
    modifier: Modifier,
    borderWidth: Dp = 1.dp,
    shape: Shape,
    borderColor: Color,
    fillColor: Color,
    showPattern: Boolean,
) {
    // The border is drawn first, then the clip applies to the fill and the stripes, so both follow
    // the shape's outline.
    Box(
        modifier = modifier
            .border(borderWidth, borderColor, shape)
            .clip(shape)
            .background(fillColor),
        contentAlignment = Alignment.TopStart
    ) {
        // When showPattern is false, the stripes are still drawn, but in a transparent colour.
        Pattern(
            modifier = Modifier.fillMaxSize(),
            color = if (showPattern) MESColors.themeText.copy(0.3f) else Color.Transparent,
            shape = shape
        )
    }
}

@Composable
private fun Pattern(
    modifier: Modifier,
    color: Color,
    angle: Float = 30f,
    spacing: Dp = 15.dp,
    stripeWidth: Dp = 1.dp,
    shape: Shape
) {
    Canvas(modifier = modifier.clip(shape)) {
        // The width is split into whole gaps near the requested spacing; for example, 300px wide
        // with spacing at 30px gives 10 gaps of 30px. The minimum of 1 avoids dividing by zero
        // when the width rounds to no gaps, such as an empty section at zero progress.
        val totalGapValue = (size.width / spacing.toPx()).roundToInt().coerceAtLeast(1)

        val gapWidth = size.width / totalGapValue

        val stripeWidthPx = stripeWidth.toPx()
        val containerHeight = size.height

        // Each stripe is twice the container's height, so it still reaches the top and bottom
        // edges after rotation.
        val barSize = Size(stripeWidthPx, containerHeight * 2)

        // Extra stripes on both sides keep the rotated pattern covering the edges
        val startIndex = -6
        val endIndex = totalGapValue + 6

        val angleValue = 25
        for (index in startIndex..endIndex) {
            // Stripes sit one gap apart, shifted left by angleValue pixels; with gapWidth 30,
            // index 2 lands at x = 35.
            val xPosition = (gapWidth * index) - angleValue
            // This centres the double-height bar vertically; for a height of 60 it gives y = -30,
            // so the bar runs from -30 to 90.
            val yPosition = (containerHeight - barSize.height) / 2
            val barRect = Rect(Offset(xPosition, yPosition), barSize)
            val centerPoint = barRect.center

            withTransform({
                // Each stripe turns by angle degrees around its own centre, so every stripe keeps
                // its place along the row.
                rotate(angle, pivot = centerPoint)
            }) {
                drawRect(
                    color = color,
                    topLeft = barRect.topLeft,
                    size = barRect.size
                )
            }
        }
    }
}


@Preview(name = "Pattern with Shape Clip")
@Composable
private fun PatternPreview() {
    // This preview shows the stripe pattern alone, clipped to a circle inside a bordered square.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(100.dp)
                .border(1.dp, MESColors.themeButton1)
                .background(MESColors.themeButton1.copy(0.1f)),
            contentAlignment = Alignment.TopStart
        ) {
            Pattern(
                modifier = Modifier.fillMaxSize(),
                color = MESColors.themeButton1.copy(0.2f),
                shape = CircleShape
            )
        }
    }
}


@PreviewDynamicColors
@Preview(name = "Pattern Loaders")
@Composable
private fun PatternLoaderPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The first section is striped with rounded corners, and the second below it is a plain
        // pill shape.
        PatternProgressSection(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp),
            shape = RoundedCornerShape(8.dp),
            borderColor = MESColors.dashboardSunsetOrange,
            fillColor = MESColors.dashboardIndianRed,
            showPattern = true
        )

        PatternProgressSection(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .height(30.dp),
            shape = CircleShape,
            borderColor = MESColors.dashboardSunsetOrange,
            fillColor = MESColors.dashboardIndianRed,
            showPattern = false
        )
    }
}


@PreviewDynamicColors
@Preview(name = "Pattern Bar Items")
@Composable
private fun PatternBarPreview() {
    LazyColumn(modifier = Modifier) {
        // A hundred identical bars at 70% show how the bar looks repeated in a scrolling list.
        items(100) {
            PatternProgressBar(
                progress = 0.70f,
                shape = CircleShape,
                borderColor = MESColors.dashboardSunsetOrange,
                progressColor = MESColors.dashboardIndianRed,
                trackColor = MESColors.themeButton1.copy(0.1f),
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxWidth()
                    .height(30.dp)
            )
        }
    }
}
